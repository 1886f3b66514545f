/*
 * Unchecked exception carrying the missing NamedVersion; its message is built on each call from
 * the feature's string form, since the superclass gets no message.
 */
package app.talnolor;

import androidx.annotation.NonNull;

/**
 * Thrown when a required feature is missing.
 */
public final class MissingFeatureException extends UnsupportedOperationException {
    @NonNull
    public final NamedVersion feature;

    public MissingFeatureException(@NonNull NamedVersion feature) {
        this.feature = feature;
    }

    @Override
    @NonNull
    public final String getMessage() {
        return "Missing " + feature;
    }
}
