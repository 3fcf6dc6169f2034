package downloader;

final class SecondKeyBytes extends ByteBlock {
    SecondKeyBytes(byte[] paramArrayOfByte) {
        super(paramArrayOfByte);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.fromString("");
    }
}
