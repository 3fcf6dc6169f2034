package downloader;

final class ChunkedSourceThree extends CachedByteSource {
    ChunkedSourceThree(byte[] key) {
        super(key);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.decode("");
    }
}
