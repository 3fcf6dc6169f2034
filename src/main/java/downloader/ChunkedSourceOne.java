package downloader;

final class ChunkedSourceOne extends CachedByteSource {
    ChunkedSourceOne(byte[] key) {
        super(key);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.decode("");
    }
}
