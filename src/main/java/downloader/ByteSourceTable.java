/*
 * Static two-entry array of ByteCodec instances, each constructed from decoded bytes.
 */
package downloader;

final class ByteSourceTable {

    static final ByteCodec[] sources = new ByteCodec[] {
            new FirstByteSource(ByteCodec.decode("")),
            new SecondByteSource(ByteCodec.decode(""))
    };

}
