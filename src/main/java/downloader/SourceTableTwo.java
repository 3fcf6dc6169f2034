package downloader;

final class SourceTableTwo {
    static final ByteCodec[] sources = new ByteCodec[]{
            new SourceSeven(ByteCodec.decode("")),
            new SourceEight(ByteCodec.decode("")),
    };
}
