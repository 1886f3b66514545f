/*
 * Stores five @HciField values, three Integers and two Strings, behind getters and setters that do
 * no checks. The annotations mark which getters may return null and which setter argument must not
 * be null.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIFarePrice {

    @HciField
    private Integer AMT;

    @HciField
    @FieldAlias("0")
    private Integer VAT = 0;

    @HciField
    @FieldAlias("0")
    private Integer VR = 0;

    @HciField
    private String VID;

    @HciField
    private String CUR;

    public Integer getAMT() {
        return AMT;
    }

    @Nullable
    public String getCUR() {
        return CUR;
    }

    public Integer getVAT() {
        return VAT;
    }

    @Nullable
    public String getVID() {
        return VID;
    }

    public Integer getVR() {
        return VR;
    }

    public void setAMT(@NonNull Integer AMT) {
        this.AMT = AMT;
    }

    public void setCUR(String CUR) {
        this.CUR = CUR;
    }

    public void setVAT(Integer VAT) {
        this.VAT = VAT;
    }

    public void setVID(String VID) {
        this.VID = VID;
    }

    public void setVR(Integer VR) {
        this.VR = VR;
    }
}
