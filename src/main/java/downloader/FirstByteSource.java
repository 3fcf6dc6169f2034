/*
 * A CachedByteSource whose createBytes result comes from ByteCodec.decode.
 */
package downloader;

final class FirstByteSource extends CachedByteSource {
    FirstByteSource(byte[] key) {
        super(key);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.decode("");
    }
}
