/*
 * Base for byte sources whose getBytes returns the last created array while it is still reachable,
 * and otherwise calls createBytes again.
 */
package downloader;

import java.lang.ref.WeakReference;

// Creates its bytes lazily and keeps them only weakly reachable
abstract class CachedByteSource extends ByteCodec {

    /**
     * Its get() is always null, so the first getBytes call creates the bytes.
     */
    private static final WeakReference EMPTY_REF = new WeakReference<>(null);

    private WeakReference cachedBytes = EMPTY_REF;

    CachedByteSource(byte[] data) {
        super(data);
    }

    @Override
    byte[] getBytes() {
        // The lock makes concurrent callers share one new array.
        synchronized (this) {
            byte[] bytes = (byte[]) cachedBytes.get();
            if (bytes == null) {
                bytes = createBytes();
                cachedBytes = new WeakReference<>(bytes);
            }

            return bytes;
        }
    }

    protected abstract byte[] createBytes();

}
