/*
 * A ByteBlock whose bytes, rebuilt on every getBytes call, come from ByteCodec.fromString.
 */
package downloader;

final class TableBFirstBytes extends ByteBlock {
    TableBFirstBytes(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] createBytes() {
        return ByteCodec.fromString("");
    }
}
