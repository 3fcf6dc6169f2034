package downloader;

final class SecondKeyBytes extends ByteBlock {
    SecondKeyBytes(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.fromString("");
    }
}
