/*
 * Per-type registry mapping byte identifiers to lists of RegistryEntry values. Entries live in a
 * ConcurrentHashMap keyed by ByteArrayKey, which gives byte arrays value equality. lookup wraps an
 * identifier in a fresh key and returns the stored list, or an empty one. Both RegistryEntry and
 * ByteArrayKey copy the bytes they receive and hand out, so changes the caller makes to its arrays
 * never reach stored data.
 */
package app.talnolor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class KeysetHandleSet<P> {
    public RegistryEntry<P> current;
    public final Class<P> type;
    /**
     * Keys are ByteArrayKey rather than raw byte[], because arrays hash and compare by identity:
     * two arrays with equal content would otherwise never find each other.
     */
    public final ConcurrentHashMap<ByteArrayKey, List<RegistryEntry<P>>> entries = new ConcurrentHashMap<>();

    public KeysetHandleSet(Class<P> type) {
        this.type = type;
    }

    public final List<RegistryEntry<P>> lookup(byte[] identifier) {
        List<RegistryEntry<P>> entries = this.entries.get(new ByteArrayKey(identifier));
        // A missing identifier yields Collections.emptyList(), which is immutable, so callers must
        // not try to add to the result. A null identifier fails earlier, in the ByteArrayKey copy,
        // with NullPointerException.
        return entries == null ? Collections.emptyList() : entries;
    }

    public static final class RegistryEntry<P> {
        public final P value;
        public final byte[] bytes;
        public final KeyStatus metadata;
        public final PrefixType config;

        public RegistryEntry(Object value, byte[] identifier, KeyStatus metadata, PrefixType config) {
            // Unchecked cast that generics erase: nothing is verified here, so a value of the
            // wrong type only fails where a caller uses it as P.
            this.value = (P) value;
            this.bytes = Arrays.copyOf(identifier, identifier.length);
            this.metadata = metadata;
            this.config = config;
        }

        public final byte[] getBytes() {
            byte[] bArr = this.bytes;
            if (bArr == null) {
                return null;
            }
            // Returns a fresh copy on each call, so callers cannot alter the stored identifier.
            return Arrays.copyOf(bArr, bArr.length);
        }
    }

    public static final class ByteArrayKey implements Comparable<ByteArrayKey> {
        public final byte[] bytes;

        public ByteArrayKey(byte[] bytes) {
            this.bytes = Arrays.copyOf(bytes, bytes.length);
        }

        @Override
        public final int compareTo(ByteArrayKey other) {
            byte[] otherBytes = other.bytes;
            if (this.bytes.length != otherBytes.length) {
                return this.bytes.length - otherBytes.length;
            }
            for (int i = 0; i < this.bytes.length; i++) {
                byte b = this.bytes[i];
                byte b2 = otherBytes[i];
                if (b != b2) {
                    return b - b2;
                }
            }
            return 0;
        }

        @Override
        public final boolean equals(Object other) {
            if (!(other instanceof ByteArrayKey)) {
                return false;
            }
            return Arrays.equals(this.bytes, ((ByteArrayKey) other).bytes);
        }

        @Override
        public final int hashCode() {
            // Arrays.hashCode over the content matches Arrays.equals in equals, which keeps map
            // lookups consistent.
            return Arrays.hashCode(this.bytes);
        }

        @Override
        public final String toString() {
            return FragmentUtils.toHexString(this.bytes);
        }
    }
}
