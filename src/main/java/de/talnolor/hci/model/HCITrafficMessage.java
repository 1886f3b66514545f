package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * A traffic message of the common data: its name, location and icon (indices) and the polyline group it affects.
 */
public class HCITrafficMessage {

    @HciField
    private String name;
    @HciField
    private Integer locX;
    @HciField
    private Integer icoX;
    @HciField
    private HCIPolylineGroup polyG;

    public String getName() {
        return name;
    }

    public Integer getLocX() {
        return locX;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public HCIPolylineGroup getPolyG() {
        return polyG;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocX(Integer locX) {
        this.locX = locX;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public void setPolyG(HCIPolylineGroup polyG) {
        this.polyG = polyG;
    }
}
