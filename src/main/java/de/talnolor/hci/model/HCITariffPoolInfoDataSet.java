package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

/**
 * One tariff data set. filePath, supplier, validFrom and validTo are marked required, while
 * extraInfo and version are optional.
 */
public class HCITariffPoolInfoDataSet {

    @HciField
    private String extraInfo;

    @HciField
    private String filePath;

    @HciField
    private String supplier;

    /**
     * The validity bounds are kept as raw Strings. No parsing or ordering check happens here.
     */
    @HciField
    private String validFrom;

    @HciField
    private String validTo;

    @HciField
    private String version;

    /**
     * Gets the value of the extraInfo property.
     */
    public @Nullable String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Gets the value of the filePath property.
     */
    public String getFilePath() {
        // This may still return null if setFilePath was never called.
        return filePath;
    }

    /**
     * Gets the value of the supplier property.
     */
    public String getSupplier() {
        return supplier;
    }

    /**
     * Gets the value of the validFrom property.
     */
    public String getValidFrom() {
        return validFrom;
    }

    /**
     * Gets the value of the validTo property.
     */
    public String getValidTo() {
        return validTo;
    }

    /**
     * Gets the value of the version property.
     */
    public @Nullable String getVersion() {
        return version;
    }

    /**
     * Sets the value of the extraInfo property.
     */
    public void setExtraInfo(String value) {
        this.extraInfo = value;
    }

    /**
     * Sets the value of the filePath property.
     */
    public void setFilePath(@NonNull String value) {
        // The @NonNull on the parameter is a lint hint only, not a runtime check.
        this.filePath = value;
    }

    /**
     * Sets the value of the supplier property.
     */
    public void setSupplier(@NonNull String value) {
        this.supplier = value;
    }

    /**
     * Sets the value of the validFrom property.
     */
    public void setValidFrom(@NonNull String value) {
        // Nothing here checks that validFrom comes before validTo.
        this.validFrom = value;
    }

    /**
     * Sets the value of the validTo property.
     */
    public void setValidTo(@NonNull String value) {
        this.validTo = value;
    }

    /**
     * Sets the value of the version property.
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
