/*
 * Holds a fixed two-entry ByteCodec array built at class initialization.
 */
package downloader;

final class AltByteSourceTable {

    static final ByteCodec[] sources = new ByteCodec[] {
            new AltByteSource(ByteCodec.decode("")),
            new Segment(ByteCodec.decode(""))
    };

}
