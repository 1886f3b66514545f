package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * How a client filter option is shown: its text, icon and the zoom levels it applies at.
 */
public class HCIClientFilterGui {

    @HciField
    private String txt;
    @HciField
    private Integer icoX;
    @HciField
    private Integer zoomMin;
    @HciField
    private Integer zoomMax;

    public String getTxt() {
        return txt;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public Integer getZoomMin() {
        return zoomMin;
    }

    public Integer getZoomMax() {
        return zoomMax;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public void setZoomMin(Integer zoomMin) {
        this.zoomMin = zoomMin;
    }

    public void setZoomMax(Integer zoomMax) {
        this.zoomMax = zoomMax;
    }
}
