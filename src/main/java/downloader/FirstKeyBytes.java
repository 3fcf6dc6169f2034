package downloader;

final class FirstKeyBytes extends ByteBlock {
    FirstKeyBytes(byte[] paramArrayOfByte) {
        super(paramArrayOfByte);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.fromString("");
    }
}
