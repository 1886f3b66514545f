/*
 * Plain name-value pair of strings; n has no default and v may be null.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCINamedValue {

    @HciField
    private String n;
    @HciField
    private String v;

    public String getN() {
        return n;
    }

    @Nullable
    public String getV() {
        return v;
    }

    public void setN(@NonNull String n) {
        this.n = n;
    }

    public void setV(String v) {
        this.v = v;
    }
}
