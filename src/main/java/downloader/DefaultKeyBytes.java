/*
 * Byte block that passes given bytes up and overrides createBytes with decoded bytes.
 */
package downloader;

final class DefaultKeyBytes extends ByteBlock {
    DefaultKeyBytes(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.fromString("");
    }
}
