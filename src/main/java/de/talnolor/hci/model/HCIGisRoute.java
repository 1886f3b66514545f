/*
 * Holds one route's values as fields marked with HciField, read and written through plain getters
 * and setters that do no checking or conversion. Scalar fields start null except getPoly. The
 * three lists start empty, getters hand out the live list, and setters keep the caller's list
 * reference, so changes made through either side stay shared with this object. Passing null to a
 * list setter makes the matching getter return null.
 */
package de.talnolor.hci.model;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import java.util.ArrayList;
import java.util.List;

/**
 * The walk/bike/car part of a section: distance, durations (HHmmss), altitudes, segments and their drawing styles.
 */
public class HCIGisRoute {

    @HciField
    private String ctx;
    /**
     * Starts as false rather than null, so getGetPoly returns false on a new object until
     * setGetPoly is called; setGetPoly(null) makes it null.
     */
    @FieldAlias("false")
    @HciField
    private Boolean getPoly = false;
    @HciField
    private Integer dist;
    /**
     * Stored as the raw string with no parsing here, so "001530" stays text and any value is kept
     * exactly as given.
     */
    @HciField
    private String durS;
    @HciField
    private String durR;
    @HciField
    private Integer minAlt;
    @HciField
    private Integer maxAlt;
    @HciField
    private Integer posAlt;
    @HciField
    private Integer negAlt;
    @HciField
    private Integer prodX;
    @HciField
    private Integer resLDrawStyleX;
    @HciField
    private Integer sumLDrawStyleX;
    /**
     * Created empty for each instance, so getRRefL never returns null unless setRRefL(null) was
     * called.
     */
    @HciField
    private List<Integer> rRefL = new ArrayList<>();
    @HciField
    private List<HCIMessage> msgL = new ArrayList<>();
    @HciField
    private List<HCIGisRouteSegment> segL = new ArrayList<>();

    public String getCtx() {
        return ctx;
    }

    public Boolean getGetPoly() {
        return getPoly;
    }

    public Integer getDist() {
        return dist;
    }

    public String getDurS() {
        return durS;
    }

    public String getDurR() {
        return durR;
    }

    public Integer getMinAlt() {
        return minAlt;
    }

    public Integer getMaxAlt() {
        return maxAlt;
    }

    public Integer getPosAlt() {
        return posAlt;
    }

    public Integer getNegAlt() {
        return negAlt;
    }

    public Integer getProdX() {
        return prodX;
    }

    public Integer getResLDrawStyleX() {
        return resLDrawStyleX;
    }

    public Integer getSumLDrawStyleX() {
        return sumLDrawStyleX;
    }

    public List<Integer> getRRefL() {
        return rRefL;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    /**
     * Returns the field itself, not a copy, so adding a segment to the result adds it to this
     * route.
     */
    public List<HCIGisRouteSegment> getSegL() {
        return segL;
    }

    public void setCtx(String ctx) {
        this.ctx = ctx;
    }

    public void setGetPoly(Boolean getPoly) {
        this.getPoly = getPoly;
    }

    public void setDist(Integer dist) {
        this.dist = dist;
    }

    public void setDurS(String durS) {
        this.durS = durS;
    }

    public void setDurR(String durR) {
        this.durR = durR;
    }

    public void setMinAlt(Integer minAlt) {
        this.minAlt = minAlt;
    }

    public void setMaxAlt(Integer maxAlt) {
        this.maxAlt = maxAlt;
    }

    public void setPosAlt(Integer posAlt) {
        this.posAlt = posAlt;
    }

    public void setNegAlt(Integer negAlt) {
        this.negAlt = negAlt;
    }

    public void setProdX(Integer prodX) {
        this.prodX = prodX;
    }

    public void setResLDrawStyleX(Integer resLDrawStyleX) {
        this.resLDrawStyleX = resLDrawStyleX;
    }

    public void setSumLDrawStyleX(Integer sumLDrawStyleX) {
        this.sumLDrawStyleX = sumLDrawStyleX;
    }

    public void setRRefL(List<Integer> rRefL) {
        this.rRefL = rRefL;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public void setSegL(List<HCIGisRouteSegment> segL) {
        this.segL = segL;
    }
}
