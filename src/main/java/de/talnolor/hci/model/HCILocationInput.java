package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * The input of a location match: the location to match (by name and type), the field it is typed
 * in (S for start, Z for target) and the maximum number of matches.
 */
public class HCILocationInput {

    @HciField
    private HCILocation loc;
    @HciField
    private String field;
    @HciField
    private Integer maxLoc;

    public HCILocation getLoc() {
        return loc;
    }

    public String getField() {
        return field;
    }

    public Integer getMaxLoc() {
        return maxLoc;
    }

    public void setLoc(HCILocation loc) {
        this.loc = loc;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setMaxLoc(Integer maxLoc) {
        this.maxLoc = maxLoc;
    }
}
