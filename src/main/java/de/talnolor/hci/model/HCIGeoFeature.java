/*
 * Mutable holder of one map feature. Each list field starts empty, each getter returns the field
 * itself, and each setter replaces the field outright.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;
import java.util.ArrayList;
import java.util.List;

/**
 * A map feature: its id, title, icon, points, messages and geometry data (indices into the common geo data).
 */
public class HCIGeoFeature {

    @HciField
    private String id;
    @HciField
    private String title;
    @HciField
    private Integer icoX;
    /**
     * The lists start empty, so their getters return a list rather than null until a setter passes
     * null.
     */
    @HciField
    private List<HCICoord> points = new ArrayList<>();
    @HciField
    private List<HCIMessage> msgL = new ArrayList<>();
    @HciField
    private List<Integer> geoDataXL = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public List<HCICoord> getPoints() {
        return points;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    /**
     * Getters return the live lists, so a caller's changes alter the feature itself.
     */
    public List<Integer> getGeoDataXL() {
        return geoDataXL;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public void setPoints(List<HCICoord> points) {
        this.points = points;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes to it show through
     * getGeoDataXL.
     */
    public void setGeoDataXL(List<Integer> geoDataXL) {
        this.geoDataXL = geoDataXL;
    }
}
