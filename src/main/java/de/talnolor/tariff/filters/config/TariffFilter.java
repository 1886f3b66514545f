/*
 * Read-only model of one tariff filter whose fields are filled from JSON through Gson field names.
 * Getters are the only access.
 */
package de.talnolor.tariff.filters.config;

import androidx.annotation.Nullable;

import de.talnolor.proguard.KeepFields;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@KeepFields
public class TariffFilter {

    private String category;
    private List<String> options;
    /**
     * The JSON key is "default", which is a Java keyword, so the annotation maps it onto this
     * field. The value may be null.
     */
    @SerializedName("default") private String defaultOption;
    private TariffFilterAppearance appearance;
    /**
     * Starts false and keeps that value when the input leaves it out.
     */
    private boolean persistent = false;

    public final String getCategory() {
        return category;
    }

    public final List<String> getOptions() {
        return options;
    }

    public final @Nullable String getDefaultOption() {
        return defaultOption;
    }

    public final TariffFilterAppearance getAppearance() {
        return appearance;
    }

    public final boolean isPersistent() {
        return persistent;
    }

}
