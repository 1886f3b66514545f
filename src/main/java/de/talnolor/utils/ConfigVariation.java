package de.talnolor.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Output form of a configured credential or setting value: the value as configured, trimmed, and
 * an empty string when the key is not configured.
 */
public final class ConfigVariation {

    private ConfigVariation() {
    }

    @NonNull
    public static String output(@Nullable String configured) {
        return configured == null ? "" : configured.trim();
    }
}
