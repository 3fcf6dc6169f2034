/*
 * A CachedByteSource whose createBytes returns ByteCodec.decode's result.
 */
package downloader;

final class SourceNine extends CachedByteSource {
    SourceNine(byte[] key) {
        super(key);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.decode("");
    }
}
