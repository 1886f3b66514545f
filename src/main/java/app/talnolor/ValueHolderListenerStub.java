/*
 * A ValueHolderListener whose equals and hashCode both throw NullPointerException, so it cannot be
 * compared or hashed.
 */
package app.talnolor;

import androidx.annotation.Nullable;

public final class ValueHolderListenerStub implements ValueHolder.ValueHolderListener {
    @Override
    public final boolean equals(@Nullable Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
