package downloader;

final class TableBFirstBytes extends ByteBlock {
    TableBFirstBytes(byte[] paramArrayOfByte) {
        super(paramArrayOfByte);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.fromString("");
    }
}
