/*
 * Callback for named string events, with or without an extra value.
 */
package app.talnolor;

import androidx.annotation.NonNull;

public interface StringEventListener {
    void onEvent(@NonNull String event);

    void onEventWithValue(@NonNull String event, String value);
}
