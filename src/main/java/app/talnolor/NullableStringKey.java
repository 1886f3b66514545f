/*
 * Wraps a possibly null string as a value-based key. Two instances are equal when their values
 * match under Objects.equals, and the hash comes from the same value, so equal keys hash alike.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Objects;

public final class NullableStringKey implements ValueHolder.ValueHolderListener {
    @NonNull
    public static final NullableStringKey EMPTY = new NullableStringKey();

    @Nullable
    public final String value;

    /**
     * The only constructor leaves value null, so every instance equals EMPTY.
     */
    public NullableStringKey() {
        value = null;
    }

    @Override
    public final boolean equals(@Nullable Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof NullableStringKey)) {
            return false;
        }
        NullableStringKey other = (NullableStringKey) object;
        return Objects.equals(this.value, other.value);
    }

    @Override
    public final int hashCode() {
        // Hashing a one-element array gives a defined result even when value is null.
        return Arrays.hashCode(new Object[]{this.value});
    }
}
