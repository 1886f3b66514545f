/*
 * Holds one shared DefaultPool of byte arrays; each new instance it produces is a fresh 4096-byte
 * array.
 */
package app.talnolor;

public final class ByteArrayPool {
    public static final DefaultPool<byte[]> buffers = new DefaultPool<byte[]>(128) {
        @Override
        public final byte[] produceInstance() {
            return new byte[4096];
        }
    };
}
