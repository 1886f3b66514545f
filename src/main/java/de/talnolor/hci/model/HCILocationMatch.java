package de.talnolor.hci.model;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of a location match: the matching locations, best first.
 */
public class HCILocationMatch {

    @HciField
    private List<HCILocation> locL = new ArrayList<>();

    public List<HCILocation> getLocL() {
        return locL;
    }

    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }
}
