/*
 * Byte block that passes given bytes up and overrides createBytes with decoded bytes.
 */
package downloader;

final class FirstKeyBytes extends ByteBlock {
    FirstKeyBytes(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.fromString("");
    }
}
