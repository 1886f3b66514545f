package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * Geometry data of a map feature (Base64 of GeoJSON).
 */
public class HCIGeoData {

    @HciField
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
