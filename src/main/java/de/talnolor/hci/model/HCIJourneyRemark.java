package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * A remark of a journey, by its index in the common remark list, for the stops fIdx..tIdx.
 */
public class HCIJourneyRemark {

    @HciField
    private Integer remX;
    @HciField
    private Integer fIdx;
    @HciField
    private Integer tIdx;

    public Integer getRemX() {
        return remX;
    }

    public Integer getFIdx() {
        return fIdx;
    }

    public Integer getTIdx() {
        return tIdx;
    }

    public void setRemX(Integer remX) {
        this.remX = remX;
    }

    public void setFIdx(Integer fIdx) {
        this.fIdx = fIdx;
    }

    public void setTIdx(Integer tIdx) {
        this.tIdx = tIdx;
    }
}
