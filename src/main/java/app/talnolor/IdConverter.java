package app.talnolor;

import androidx.annotation.NonNull;

public interface IdConverter {
    @NonNull
    RequestProfile decode(@NonNull String str);

    @NonNull
    String encode(@NonNull RequestProfile t);

    /**
     * Thrown if an item identifier can not be converted.
     */
    final class ConversionException extends RuntimeException {
        public ConversionException(final String detailMessage, final Exception e) {
            super(detailMessage, e);
        }

    }
}
