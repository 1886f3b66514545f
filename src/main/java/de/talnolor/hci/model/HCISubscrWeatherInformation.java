/*
 * Holds a weather type and optional text for a subscription as mutable HciField values with plain
 * accessors.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCISubscrWeatherInformation {
    @HciField
    private String text;
    @HciField
    private HCIWeatherType type;

    @Nullable
    public String getText() {
        return text;
    }

    public HCIWeatherType getType() {
        return type;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * type stays null until this runs, and the NonNull mark is not checked at runtime.
     */
    public void setType(@NonNull HCIWeatherType type) {
        this.type = type;
    }
}
