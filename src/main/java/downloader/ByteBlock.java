package downloader;

// Creates its bytes anew on each request
abstract class ByteBlock extends ByteCodec {

    ByteBlock(byte[] data) {
        super(data);
    }

    @Override
    byte[] getBytes() {
        // Nothing is kept between calls; every call runs createBytes again.
        return createBytes();
    }

    protected abstract byte[] createBytes();

}
