/*
 * A mutable holder of three @HciField values with plain getters and setters and no checks.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * An operator of the common data: name, web address and icon index.
 */
public class HCIOperator {

    @HciField
    private String name;
    @HciField
    private String url;
    /**
     * icoX is a boxed Integer, so it reads null until set; unboxing it unchecked throws.
     */
    @HciField
    private Integer icoX;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }
}
