/*
 * Bean for a location with optional date, time and data type, plus a loc that setLoc requires to
 * be non-null.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCISotTransitionLocation {
    @HciField
    private String date;
    @HciField
    private HCILocation loc;
    @HciField
    private String time;
    @HciField
    private HCILocationDataType type;

    public HCISotTransitionLocation() {
    }

    @Nullable
    public String getDate() {
        return date;
    }

    public HCILocation getLoc() {
        return loc;
    }

    @Nullable
    public String getTime() {
        return time;
    }

    @Nullable
    public HCILocationDataType getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLoc(@NonNull HCILocation loc) {
        this.loc = loc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(HCILocationDataType type) {
        this.type = type;
    }

}
