/*
 * A CachedByteSource whose createBytes result comes from ByteCodec.decode.
 */
package downloader;

final class ChunkedSourceSix extends CachedByteSource {
    ChunkedSourceSix(byte[] key) {
        super(key);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.decode("");
    }
}
