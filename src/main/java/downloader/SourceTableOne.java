package downloader;

final class SourceTableOne {
    static final ByteCodec[] sources = new ByteCodec[]{
            new ChunkedSourceFour(ByteCodec.decode("")),
            new ChunkedSourceFive(ByteCodec.decode("")),
    };
}
