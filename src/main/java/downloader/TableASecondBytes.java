package downloader;

final class TableASecondBytes extends ByteBlock {
    TableASecondBytes(byte[] paramArrayOfByte) {
        super(paramArrayOfByte);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.fromString("");
    }
}
