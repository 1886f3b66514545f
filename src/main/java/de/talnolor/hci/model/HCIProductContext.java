/*
 * A mutable holder of four @HciField strings with plain getters and setters; none has a default,
 * so each reads null until its setter runs.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * Context of a product: its category as shown to passengers, its number, line and line id.
 */
public class HCIProductContext {

    @HciField
    private String catOut;
    @HciField
    private String num;
    @HciField
    private String line;
    /**
     * line and lineId are set independently; nothing here keeps them consistent with each other or
     * with num.
     */
    @HciField
    private String lineId;

    public String getCatOut() {
        return catOut;
    }

    public String getNum() {
        return num;
    }

    public String getLine() {
        return line;
    }

    public String getLineId() {
        return lineId;
    }

    public void setCatOut(String catOut) {
        this.catOut = catOut;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }
}
