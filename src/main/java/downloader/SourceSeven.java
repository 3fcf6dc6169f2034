/*
 * A CachedByteSource whose createBytes returns ByteCodec.decode's result.
 */
package downloader;

final class SourceSeven extends CachedByteSource {
    SourceSeven(byte[] key) {
        super(key);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.decode("");
    }
}
