package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * A representation for a callback to handle some data
 *
 * @param <S> The value to pass to the callback
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class ValueHandler<S> {

    /**
     * Called with the value provided
     *
     * @param value The provided value
     */
    public abstract void handle(@NonNull S value);
}
