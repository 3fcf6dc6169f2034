package downloader;

final class SourceTableFour {
    static final ByteCodec[] sources = new ByteCodec[]{
            new ChunkedSourceTwo(ByteCodec.decode("")),
            new ChunkedSourceThree(ByteCodec.decode("")),
    };
}
