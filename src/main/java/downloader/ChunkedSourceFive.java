/*
 * A CachedByteSource whose createBytes result comes from ByteCodec.decode.
 */
package downloader;

final class ChunkedSourceFive extends CachedByteSource {
    ChunkedSourceFive(byte[] key) {
        super(key);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.decode("");
    }
}
