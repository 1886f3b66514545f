/*
 * A mutable holder of three @HciField values, read and written through paired getters and setters
 * that do no checks.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of network maps: name, description and the maps (indices).
 */
public class HCINetworkMapGroup {

    @HciField
    private String name;
    @HciField
    private String desc;
    /**
     * Starts as an empty ArrayList, so getNetworkMapRefL returns non-null unless setNetworkMapRefL
     * is given null; the setter keeps the caller's list itself, not a copy.
     */
    @HciField
    private List<Integer> networkMapRefL = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public List<Integer> getNetworkMapRefL() {
        return networkMapRefL;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNetworkMapRefL(List<Integer> networkMapRefL) {
        this.networkMapRefL = networkMapRefL;
    }
}
