/*
 * Holds three optional strings and a list of HCIFareNamedValue entries.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIBookingVehicle {

    @HciField
    private String VCO;

    @HciField
    private String VEN;

    @HciField
    private String VEX;

    /**
     * The list starts empty, and the getter returns that same instance, so callers may append
     * values directly.
     */
    @HciField
    private List<HCIFareNamedValue> VNV = new ArrayList<>();

    @Nullable
    public String getVCO() {
        return VCO;
    }

    @Nullable
    public String getVEN() {
        return VEN;
    }

    @Nullable
    public String getVEX() {
        return VEX;
    }

    public List<HCIFareNamedValue> getVNV() {
        return VNV;
    }

    public void setVCO(String VCO) {
        this.VCO = VCO;
    }

    public void setVEN(String VEN) {
        this.VEN = VEN;
    }

    public void setVEX(String VEX) {
        this.VEX = VEX;
    }

    public void setVNV(List<HCIFareNamedValue> VNV) {
        this.VNV = VNV;
    }

}
