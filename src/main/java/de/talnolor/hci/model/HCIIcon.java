package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * An icon of the common data: its resource name, text and background colour.
 */
public class HCIIcon {

    @HciField
    private String res;
    @HciField
    private String txt;
    @HciField
    private HCIColor bg;

    public String getRes() {
        return res;
    }

    public String getTxt() {
        return txt;
    }

    public HCIColor getBg() {
        return bg;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setBg(HCIColor bg) {
        this.bg = bg;
    }
}
