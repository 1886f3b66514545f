/*
 * Byte source that computes its bytes when asked and keeps them only through a weak reference. The
 * garbage collector may drop them, and they are computed again on the next getBytes.
 */
package app.talnolor;

import java.lang.ref.WeakReference;

public abstract class WeakCachedBytes extends BaseByteArray {
    /**
     * A shared, always-empty reference, so the first get() returns null and the first getBytes
     * computes the bytes.
     */
    public static final WeakReference EMPTY_REF = new WeakReference<>(null);
    public WeakReference cachedBytes = EMPTY_REF;

    public WeakCachedBytes(byte[] bytes) {
        super(bytes);
    }

    public abstract byte[] computeBytes();

    /**
     * Computes and caches under the object's lock, so two threads do not compute at the same time.
     * The local variable keeps the array strongly reachable until it is returned, even if the weak
     * reference is cleared at that moment.
     */
    @Override
    public final byte[] getBytes() {
        byte[] bytes;
        synchronized (this) {
            bytes = (byte[]) this.cachedBytes.get();
            if (bytes == null) {
                bytes = computeBytes();
                this.cachedBytes = new WeakReference(bytes);
            }
        }
        return bytes;
    }
}
