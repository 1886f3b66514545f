/*
 * Pairs a required fid string with an optional val string, both stored exactly as passed.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCIClientFilterData {

    @HciField
    private String fid;

    @HciField
    private String val;

    public String getFid() {
        return fid;
    }

    @Nullable
    public String getVal() {
        return val;
    }

    public void setFid(@NonNull String fid) {
        this.fid = fid;
    }

    public void setVal(String val) {
        this.val = val;
    }

}
