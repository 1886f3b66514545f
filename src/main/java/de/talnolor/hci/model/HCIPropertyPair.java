/*
 * Holds one string pair, k and v, through plain getters and setters; neither is validated, so
 * either may stay null.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * A key/value property of the server.
 */
public class HCIPropertyPair {

    @HciField
    private String k;
    @HciField
    private String v;

    public String getK() {
        return k;
    }

    public String getV() {
        return v;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setV(String v) {
        this.v = v;
    }
}
