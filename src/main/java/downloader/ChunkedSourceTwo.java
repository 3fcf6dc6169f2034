package downloader;

final class ChunkedSourceTwo extends CachedByteSource {
    ChunkedSourceTwo(byte[] key) {
        super(key);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.decode("");
    }
}
