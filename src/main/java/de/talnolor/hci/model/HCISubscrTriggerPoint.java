/*
 * Holds a location, an Integer proc and a time string for one subscription trigger point, all as
 * mutable HciField values.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

public class HCISubscrTriggerPoint {
    @HciField
    private HCILocation loc;
    @HciField
    private Integer proc;
    @HciField
    private String time;

    public HCILocation getLoc() {
        return loc;
    }

    public Integer getProc() {
        return proc;
    }

    public String getTime() {
        return time;
    }

    /**
     * Every setter here is marked NonNull, but nothing checks it, and each field stays null until
     * set.
     */
    public void setLoc(@NonNull HCILocation loc) {
        this.loc = loc;
    }

    public void setProc(@NonNull Integer proc) {
        this.proc = proc;
    }

    public void setTime(@NonNull String time) {
        this.time = time;
    }
}
