package app.talnolor;

import androidx.annotation.NonNull;

/**
 * Turns an options profile into the text that RequestProfileRepository stores, and back.
 */
public interface ProfileSerializer {
    @NonNull
    String serialize(@NonNull RequestProfile profile);

    @NonNull
    RequestProfile deserialize(@NonNull String saved);

    /** A profile that could not be written or read. */
    final class SerializationException extends RuntimeException {
        public SerializationException(String message, Exception cause) {
            super(message, cause);
        }
    }
}
