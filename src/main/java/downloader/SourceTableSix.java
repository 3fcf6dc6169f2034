package downloader;

final class SourceTableSix {
    static final ByteCodec[] sources = new ByteCodec[]{
            new SourceEleven(ByteCodec.decode("")),
            new SourceTwelve(ByteCodec.decode("")),
    };
}
