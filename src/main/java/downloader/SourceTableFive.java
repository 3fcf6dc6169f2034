package downloader;

final class SourceTableFive {
    static final ByteCodec[] sources = new ByteCodec[]{
            new SourceNine(ByteCodec.decode("")),
            new SourceTen(ByteCodec.decode("")),
    };
}
