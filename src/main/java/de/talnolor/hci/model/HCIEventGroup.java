/*
 * Mutable holder of an event group's id, name and icon index, each with a getter and a setter.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * A group of events: id, name and icon index.
 */
public class HCIEventGroup {

    @HciField
    private String id;
    @HciField
    private String name;
    /**
     * This is a boxed Integer, so a missing icon index stays null rather than becoming 0.
     */
    @HciField
    private Integer icoX;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }
}
