package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * A circle on the map: its centre and the maximum distance in metres.
 */
public class HCIGeoRing {

    @HciField
    private HCICoord cCrd;
    @HciField
    private Integer maxDist;

    public HCICoord getCCrd() {
        return cCrd;
    }

    public Integer getMaxDist() {
        return maxDist;
    }

    public void setCCrd(HCICoord cCrd) {
        this.cCrd = cCrd;
    }

    public void setMaxDist(Integer maxDist) {
        this.maxDist = maxDist;
    }
}
