package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * One connection to reconstruct: its reconstruction context and, optionally, the date (yyyyMMdd) to rebuild it for.
 */
public class HCIReconstruction {

    @HciField
    private String ctx;
    @HciField
    private String date;

    public String getCtx() {
        return ctx;
    }

    public String getDate() {
        return date;
    }

    public void setCtx(String ctx) {
        this.ctx = ctx;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
