package downloader;

final class TableBSecondBytes extends ByteBlock {
    TableBSecondBytes(byte[] paramArrayOfByte) {
        super(paramArrayOfByte);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.fromString("");
    }
}
