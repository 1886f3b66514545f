/*
 * Holds the parameters of a geographic location request: an area given by any of HCIGeoRect,
 * HCIGeoRing or a centre HCICoord, a query string, a date and time, a list of HCILocationFilter
 * entries, three integer limits and three Boolean switches, all tagged @HciField. The accessors
 * read and replace the fields directly. Nothing here requires any one area field or stops several
 * from being set at once.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LocGeoPos extends HCIServiceRequest {
    @HciField
    private String date;
    /**
     * The three include switches all start true, so stops, POIs and entrypoints are requested
     * unless a caller turns them off.
     */
    @HciField
    @FieldAlias("true")
    private Boolean getEntrypoints = true;
    @HciField
    @FieldAlias("true")
    private Boolean getPOIs = true;
    @HciField
    @FieldAlias("true")
    private Boolean getStops = true;
    /**
     * Starts empty; getLocFltrL() returns this live list, so filters can be added in place.
     */
    @HciField
    private List<HCILocationFilter> locFltrL = new ArrayList<>();
    /**
     * Starts at 500, the same as its alias; the setter accepts any Integer, including zero,
     * negatives and null.
     */
    @HciField
    @FieldAlias("500")
    private Integer maxLoc = 500;
    /**
     * Starts at -1, as does zoom below, matching their aliases.
     */
    @HciField
    @FieldAlias("-1")
    private Integer period = -1;
    /**
     * rect, ring and centerCrd start null and have no aliases, so a fresh request carries no area
     * until a setter supplies one.
     */
    @HciField
    private HCIGeoRect rect;
    @HciField
    private HCIGeoRing ring;
    @HciField
    private HCICoord centerCrd;
    @HciField
    private String time;
    @HciField
    @FieldAlias("-1")
    private Integer zoom = -1;
    /**
     * Has no initializer, so getQuery() returns null until setQuery runs.
     */
    @HciField
    private String query;

    @Nullable
    public HCICoord getCenterCrd() {
        return centerCrd;
    }

    @Nullable
    public String getDate() {
        return date;
    }

    public Boolean getGetEntrypoints() {
        return getEntrypoints;
    }

    public Boolean getGetPOIs() {
        return getPOIs;
    }

    public Boolean getGetStops() {
        return getStops;
    }

    public List<HCILocationFilter> getLocFltrL() {
        return locFltrL;
    }

    public Integer getMaxLoc() {
        return maxLoc;
    }

    public Integer getPeriod() {
        return period;
    }

    @Nullable
    public String getQuery() {
        return query;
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

    public void setCenterCrd(HCICoord centerCrd) {
        this.centerCrd = centerCrd;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGetEntrypoints(Boolean getEntrypoints) {
        this.getEntrypoints = getEntrypoints;
    }

    public void setGetPOIs(Boolean getPOIs) {
        this.getPOIs = getPOIs;
    }

    public void setGetStops(Boolean getStops) {
        this.getStops = getStops;
    }

    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        this.locFltrL = locFltrL;
    }

    public void setMaxLoc(Integer maxLoc) {
        this.maxLoc = maxLoc;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setQuery(String query) {
        this.query = query;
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

    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }
}
