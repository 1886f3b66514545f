/*
 * Pairs an HCILocation with four nullable strings, aDateS, aTimeS, dDateS and dTimeS, which are
 * stored and returned exactly as given without parsing or validation.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCIMatchLocation {

    @HciField
    private String aDateS;
    @HciField
    private String aTimeS;
    @HciField
    private String dDateS;
    @HciField
    private String dTimeS;
    @HciField
    private HCILocation loc;

    @Nullable
    public String getADateS() {
        return aDateS;
    }

    @Nullable
    public String getATimeS() {
        return aTimeS;
    }

    @Nullable
    public String getDDateS() {
        return dDateS;
    }

    @Nullable
    public String getDTimeS() {
        return dTimeS;
    }

    public HCILocation getLoc() {
        return loc;
    }

    public void setADateS(String aDateS) {
        this.aDateS = aDateS;
    }

    public void setATimeS(String aTimeS) {
        this.aTimeS = aTimeS;
    }

    public void setDDateS(String dDateS) {
        this.dDateS = dDateS;
    }

    public void setDTimeS(String dTimeS) {
        this.dTimeS = dTimeS;
    }

    public void setLoc(@NonNull HCILocation loc) {
        this.loc = loc;
    }
}
