package downloader;

final class TableAFirstBytes extends ByteBlock {
    TableAFirstBytes(byte[] paramArrayOfByte) {
        super(paramArrayOfByte);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.fromString("");
    }
}
