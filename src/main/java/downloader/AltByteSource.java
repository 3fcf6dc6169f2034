/*
 * Supplies bytes built lazily by ByteCodec.decode and cached by its superclass.
 */
package downloader;

final class AltByteSource extends CachedByteSource {

    AltByteSource(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.decode("");
    }

}
