package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool metadata, made up of data sets plus a version. The version is expected non-null, though it
 * holds null until it is set.
 */
public class HCITariffPoolInfo {

    @HciField
    private List<HCITariffPoolInfoDataSet> dataSets = new ArrayList<>();

    @HciField
    private String version;

    /**
     * Gets the value of the dataSets property.
     */
    public List<HCITariffPoolInfoDataSet> getDataSets() {
        // The getter returns the live list, which starts empty.
        return dataSets;
    }

    /**
     * Gets the value of the version property.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the dataSets property.
     */
    public void setDataSets(List<HCITariffPoolInfoDataSet> dataSets) {
        // The parameter has no @NonNull, so null is accepted and replaces the empty list.
        this.dataSets = dataSets;
    }

    /**
     * Sets the value of the version property.
     */
    public void setVersion(@NonNull String value) {
        // @NonNull here is only an annotation; nothing at runtime rejects null.
        this.version = value;
    }

}
