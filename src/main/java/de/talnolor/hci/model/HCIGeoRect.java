package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * A rectangle on the map: its lower left (south-west) and upper right (north-east) corner.
 */
public class HCIGeoRect {

    @HciField
    private HCICoord llCrd;
    @HciField
    private HCICoord urCrd;

    public HCICoord getLlCrd() {
        return llCrd;
    }

    public HCICoord getUrCrd() {
        return urCrd;
    }

    public void setLlCrd(HCICoord llCrd) {
        this.llCrd = llCrd;
    }

    public void setUrCrd(HCICoord urCrd) {
        this.urCrd = urCrd;
    }
}
