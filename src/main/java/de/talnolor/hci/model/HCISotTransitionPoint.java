/*
 * Bean for a transition point: transit date and time strings plus a nested
 * HCISotTransitionLocation, all three nullable and each null until its setter runs.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCISotTransitionPoint {
    @HciField
    private String transitDate;
    @HciField
    private HCISotTransitionLocation transitLoc;
    @HciField
    private String transitTime;

    public HCISotTransitionPoint() {
    }

    @Nullable
    public String getTransitDate() {
        return transitDate;
    }

    @Nullable
    public HCISotTransitionLocation getTransitLoc() {
        return transitLoc;
    }

    @Nullable
    public String getTransitTime() {
        return transitTime;
    }

    public void setTransitDate(String transitDate) {
        this.transitDate = transitDate;
    }

    /**
     * The location object is stored as given, not copied, so later changes made through the
     * caller's reference show up here.
     */
    public void setTransitLoc(HCISotTransitionLocation transitLoc) {
        this.transitLoc = transitLoc;
    }

    public void setTransitTime(String transitTime) {
        this.transitTime = transitTime;
    }

}
