/*
 * IllegalStateException carrying a message and an optional, nullable cause exception.
 */
package app.talnolor;

import androidx.annotation.Nullable;

public final class StateException extends IllegalStateException {

    public static final int STABLE = 0;

    public StateException(String message, @Nullable Exception cause) {
        super(message, cause);
    }

}
