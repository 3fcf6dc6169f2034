/*
 * A CachedByteSource whose createBytes returns ByteCodec.decode's result.
 */
package downloader;

final class SourceEleven extends CachedByteSource {
    SourceEleven(byte[] key) {
        super(key);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.decode("");
    }
}
