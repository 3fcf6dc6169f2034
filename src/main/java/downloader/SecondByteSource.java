/*
 * A CachedByteSource whose createBytes result comes from ByteCodec.decode.
 */
package downloader;

final class SecondByteSource extends CachedByteSource {
    SecondByteSource(byte[] key) {
        super(key);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.decode("");
    }
}
