package downloader;

final class SourceTableThree {
    static final ByteCodec[] sources = new ByteCodec[]{
            new ChunkedSourceOne(ByteCodec.decode("")),
            new ChunkedSourceSix(ByteCodec.decode("")),
    };
}
