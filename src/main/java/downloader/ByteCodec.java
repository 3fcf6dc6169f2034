package downloader;

// Base of the byte tables: each entry is built from a byte array and hands out its own bytes
abstract class ByteCodec {

    /**
     * The data argument is not stored here; subclasses hand out bytes through getBytes.
     */
    ByteCodec(byte[] data) {
    }

    abstract byte[] getBytes();

    // The tables' strings stay encoded: nothing is decoded here
    static byte[] decode(String data) {
        return new byte[0];
    }

    static byte[] fromString(String data) {
        return new byte[0];
    }

}
