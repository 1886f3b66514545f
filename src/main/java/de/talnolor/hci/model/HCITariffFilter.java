/*
 * A mutable pair of a filter type and an optional string value.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCITariffFilter {

    @HciField
    private HCITariffFilterType type;

    @HciField
    private String value;

    public HCITariffFilterType getType() {
        return type;
    }

    public @Nullable String getValue() {
        return value;
    }

    public void setType(@NonNull HCITariffFilterType value) {
        this.type = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
