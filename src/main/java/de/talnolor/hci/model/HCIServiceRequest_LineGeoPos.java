/*
 * Holds a date, a time, two filter lists, an area given as rect or ring, and two aliased numbers
 * for an HCIServiceRequest subtype. The constructor sets period and zoom to -1, matching their
 * aliases. The lists start empty and are passed by reference, and the remaining fields stay null
 * until set.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LineGeoPos extends HCIServiceRequest {

    @HciField
    private String date;
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    @HciField
    private List<HCILocationFilter> locFltrL = new ArrayList<>();
    /**
     * period and zoom both default to -1, set identically in the alias and in the constructor.
     */
    @FieldAlias("-1")
    @HciField
    private Integer period;
    @HciField
    private HCIGeoRect rect;
    @HciField
    private HCIGeoRing ring;
    @HciField
    private String time;
    @FieldAlias("-1")
    @HciField
    private Integer zoom;

    /**
     * After construction, getPeriod() and getZoom() return -1 and getRect(), getRing(), getDate()
     * and getTime() return null.
     */
    public HCIServiceRequest_LineGeoPos() {
        this.period = -1;
        this.zoom = -1;
    }

    @Nullable
    public String getDate() {
        return date;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public List<HCILocationFilter> getLocFltrL() {
        return locFltrL;
    }

    public Integer getPeriod() {
        return period;
    }

    @Nullable
    public HCIGeoRect getRect() {
        return rect;
    }

    @Nullable
    public HCIGeoRing getRing() {
        return ring;
    }

    @Nullable
    public String getTime() {
        return time;
    }

    public Integer getZoom() {
        return zoom;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    /**
     * The passed list becomes this request's list, with no copy, so a caller holding it can still
     * change it.
     */
    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        this.locFltrL = locFltrL;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    public void setRing(HCIGeoRing ring) {
        this.ring = ring;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Stores any Integer, including null, which then reaches callers of getZoom and fails if
     * unboxed.
     */
    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }
}
