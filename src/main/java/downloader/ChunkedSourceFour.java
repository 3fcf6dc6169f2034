/*
 * A CachedByteSource whose createBytes result comes from ByteCodec.decode.
 */
package downloader;

final class ChunkedSourceFour extends CachedByteSource {
    ChunkedSourceFour(byte[] key) {
        super(key);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.decode("");
    }
}
