/*
 * A CachedByteSource whose createBytes returns ByteCodec.decode's result.
 */
package downloader;

final class SourceTen extends CachedByteSource {
    SourceTen(byte[] key) {
        super(key);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.decode("");
    }
}
