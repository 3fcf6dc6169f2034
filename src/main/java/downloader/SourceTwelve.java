/*
 * A CachedByteSource whose createBytes returns ByteCodec.decode's result.
 */
package downloader;

final class SourceTwelve extends CachedByteSource {
    SourceTwelve(byte[] key) {
        super(key);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.decode("");
    }
}
