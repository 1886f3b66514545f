/*
 * Groups six optional HCIColor values in three pairs, bg, brd and fg, each with a DM variant.
 * Every field starts null and each getter returns its field as stored. Nothing falls back from a
 * DM colour to its plain partner, so callers must handle either one being absent.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCITariffStyle {
    @HciField
    private HCIColor bg;
    @HciField
    private HCIColor bgDM;
    @HciField
    private HCIColor brd;
    @HciField
    private HCIColor brdDM;
    @HciField
    private HCIColor fg;
    @HciField
    private HCIColor fgDM;

    @Nullable
    public HCIColor getBg() {
        return this.bg;
    }

    @Nullable
    public HCIColor getBgDM() {
        return this.bgDM;
    }

    @Nullable
    public HCIColor getBrd() {
        return this.brd;
    }

    @Nullable
    public HCIColor getBrdDM() {
        return this.brdDM;
    }

    @Nullable
    public HCIColor getFg() {
        return this.fg;
    }

    @Nullable
    public HCIColor getFgDM() {
        return this.fgDM;
    }

    public void setBg(HCIColor bg) {
        this.bg = bg;
    }

    public void setBgDM(HCIColor bgDM) {
        this.bgDM = bgDM;
    }

    public void setBrd(HCIColor brd) {
        this.brd = brd;
    }

    public void setBrdDM(HCIColor brdDM) {
        this.brdDM = brdDM;
    }

    public void setFg(HCIColor fg) {
        this.fg = fg;
    }

    public void setFgDM(HCIColor fgDM) {
        this.fgDM = fgDM;
    }
}
