package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * A URL of the common data, referenced by index (e.g. a journey's image URLs).
 */
public class HCIUrl {

    @HciField
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
