/*
 * Single-entry table holding one DefaultByteSource created at class initialization.
 */
package downloader;

final class FallbackByteSourceTable {

    static final ByteCodec[] sources = new ByteCodec[] {
            new DefaultByteSource(ByteCodec.decode(""))
    };

}
