package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * A platform (track, stop point, gate...) by its text and type.
 */
public class HCIPlatform {

    @HciField
    private String txt;
    @HciField
    private HCIPlatformType type;

    public String getTxt() {
        return txt;
    }

    public HCIPlatformType getType() {
        return type;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setType(HCIPlatformType type) {
        this.type = type;
    }
}
