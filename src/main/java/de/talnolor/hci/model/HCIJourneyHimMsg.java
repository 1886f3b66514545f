package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * A HIM message of a journey, by its index in the common HIM list.
 */
public class HCIJourneyHimMsg {

    @HciField
    private Integer himX;

    public Integer getHimX() {
        return himX;
    }

    public void setHimX(Integer himX) {
        this.himX = himX;
    }
}
