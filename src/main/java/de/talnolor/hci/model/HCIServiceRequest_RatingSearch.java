/*
 * Holds the parameters of a rating search request as mutable fields, each marked @HciField and
 * reached only through plain getters and setters that do no checking. The two filter lists start
 * empty, the flag starts false and the period starts at -1. The other fields start null, which
 * their @Nullable getters signal.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_RatingSearch extends HCIServiceRequest {

    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    @HciField
    private List<HCILocationFilter> locFltrL = new ArrayList<>();

    @HciField
    private HCIRatingKey rKey;

    @HciField
    private HCIGeoRect rect;

    @HciField
    private String date;

    @HciField
    private String time;

    @HciField
    private String uId;

    @HciField
    @FieldAlias("false")
    private Boolean fullObjects = false;

    @HciField
    @FieldAlias("-1")
    private Integer period = -1;

    @Nullable
    public String getDate() {
        return this.date;
    }

    public Boolean getFullObjects() {
        return this.fullObjects;
    }

    /**
     * Returns the live list, so callers can add filters to it directly without calling the setter.
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return this.jnyFltrL;
    }

    public List<HCILocationFilter> getLocFltrL() {
        return this.locFltrL;
    }

    public Integer getPeriod() {
        return this.period;
    }

    @Nullable
    public HCIRatingKey getRKey() {
        return this.rKey;
    }

    @Nullable
    public HCIGeoRect getRect() {
        return this.rect;
    }

    @Nullable
    public String getTime() {
        return this.time;
    }

    @Nullable
    public String getUId() {
        return this.uId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFullObjects(Boolean fullObjects) {
        this.fullObjects = fullObjects;
    }

    /**
     * Stores the given reference as is, so passing null replaces the empty default list and
     * getJnyFltrL then returns null.
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        this.locFltrL = locFltrL;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setRKey(HCIRatingKey rKey) {
        this.rKey = rKey;
    }

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }
}
