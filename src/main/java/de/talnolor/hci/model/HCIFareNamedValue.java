/*
 * Pairs two @HciField strings, N and V. Only V's getter is marked @Nullable, and setN declares its
 * argument @NonNull while setV accepts null.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCIFareNamedValue {

    @HciField
    private String N;

    @HciField
    private String V;

    public String getN() {
        return N;
    }

    @Nullable
    public String getV() {
        return V;
    }

    public void setN(@NonNull String n) {
        N = n;
    }

    public void setV(String v) {
        V = v;
    }
}
