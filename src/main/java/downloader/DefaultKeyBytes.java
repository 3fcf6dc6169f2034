package downloader;

final class DefaultKeyBytes extends ByteBlock {
    DefaultKeyBytes(byte[] paramArrayOfByte) {
        super(paramArrayOfByte);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.fromString("");
    }
}
