package app.talnolor;

import androidx.annotation.NonNull;

/**
 * Turns an options profile into the text that RequestProfileRepository stores, and back.
 */
public interface ProfileSerializer extends IdConverter {
    @NonNull
    String serialize(@NonNull RequestProfile profile);

    @NonNull
    RequestProfile deserialize(@NonNull String saved);

    /** RequestProfileRepository's provider (an IdConverter) reads and writes through deserialize and serialize. */
    @NonNull
    @Override
    default RequestProfile decode(@NonNull String str) {
        return deserialize(str);
    }

    @NonNull
    @Override
    default String encode(@NonNull RequestProfile t) {
        return serialize(t);
    }

    /** A profile that could not be written or read. */
    final class SerializationException extends RuntimeException {
        public SerializationException(String message, Exception cause) {
            super(message, cause);
        }
    }
}
