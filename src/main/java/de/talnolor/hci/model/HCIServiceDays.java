/*
 * Plain holder whose getters and setters pass values through unchanged; nothing checks that fLocX
 * is at most tLocX, parses the three day strings or checks that they agree with one another.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * The days a journey runs, as regular and irregular text and as bit string, for the stop range fLocX..tLocX.
 */
public class HCIServiceDays {

    /**
     * Boxed Integer, so an unset index reads as null rather than 0, and a caller that unboxes it
     * must check for null first.
     */
    @HciField
    private Integer fLocX;
    @HciField
    private Integer tLocX;
    @HciField
    private String sDaysR;
    @HciField
    private String sDaysI;
    @HciField
    private String sDaysB;

    public Integer getFLocX() {
        return fLocX;
    }

    public Integer getTLocX() {
        return tLocX;
    }

    public String getSDaysR() {
        return sDaysR;
    }

    public String getSDaysI() {
        return sDaysI;
    }

    public String getSDaysB() {
        return sDaysB;
    }

    public void setFLocX(Integer fLocX) {
        this.fLocX = fLocX;
    }

    public void setTLocX(Integer tLocX) {
        this.tLocX = tLocX;
    }

    public void setSDaysR(String sDaysR) {
        this.sDaysR = sDaysR;
    }

    public void setSDaysI(String sDaysI) {
        this.sDaysI = sDaysI;
    }

    public void setSDaysB(String sDaysB) {
        this.sDaysB = sDaysB;
    }
}
