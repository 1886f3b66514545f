/*
 * Bean of five nullable Integer fields and one Integer list, each an @HciField with its own getter
 * and setter; fields keep their upper-case names while setter parameters are lower case.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCISpatialFareValidity {
    @HciField
    private Integer DL;
    @HciField
    private Integer DS;
    @HciField
    private Integer OL;
    @HciField
    private Integer OS;
    @HciField
    private Integer RI;
    /**
     * Starts as an empty list, so getVL returns a list rather than null until setVL stores
     * something else; the returned list is the live field.
     */
    @HciField
    private List<Integer> VL = new ArrayList<Integer>();

    public HCISpatialFareValidity() {
    }

    /**
     * Each Integer getter returns null when its field was never set, so unboxing the result to int
     * without a check throws NullPointerException.
     */
    @Nullable
    public Integer getDL() {
        return DL;
    }

    @Nullable
    public Integer getDS() {
        return DS;
    }

    @Nullable
    public Integer getOL() {
        return OL;
    }

    @Nullable
    public Integer getOS() {
        return OS;
    }

    @Nullable
    public Integer getRI() {
        return RI;
    }

    public List<Integer> getVL() {
        return VL;
    }

    public void setDL(Integer dl) {
        this.DL = dl;
    }

    public void setDS(Integer ds) {
        this.DS = ds;
    }

    public void setOL(Integer ol) {
        this.OL = ol;
    }

    public void setOS(Integer os) {
        this.OS = os;
    }

    public void setRI(Integer ri) {
        this.RI = ri;
    }

    public void setVL(List<Integer> vl) {
        this.VL = vl;
    }

}
