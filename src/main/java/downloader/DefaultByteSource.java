/*
 * Provides bytes from ByteCodec.decode, created lazily and cached by CachedByteSource.
 */
package downloader;

final class DefaultByteSource extends CachedByteSource {

    DefaultByteSource(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.decode("");
    }

}
