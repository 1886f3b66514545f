/*
 * Gathers the criteria of a notification search: date, time and event strings, a period, a
 * receiver role and id, a user id, a geographic rectangle, and journey and location filter lists.
 * Access goes through plain getters and setters with no validation, and the @Nullable getters mark
 * the fields that start unset. Only period and rcvRole have defaults, and each is repeated as text
 * in its @FieldAlias.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_NotificationSearch extends HCIServiceRequest {

    @HciField()
    private String date;

    @HciField()
    private String event;

    /**
     * Starts at -1, the same value its alias names. Because the field is boxed, it can also be set
     * to null.
     */
    @FieldAlias(value="-1")
    @HciField()
    private Integer period = -1;

    /**
     * The alias "U" is the name of the initial HCIUserRole constant, so renaming that constant
     * means updating this string too.
     */
    @FieldAlias(value="U")
    @HciField()
    private HCIUserRole rcvRole = HCIUserRole.U;

    @HciField()
    private String rcvUId;

    @HciField()
    private HCIGeoRect rect;

    @HciField()
    private String time;

    @HciField()
    private String uId;

    /**
     * Both filter lists start empty and are returned by reference, so additions made through the
     * getters change this request directly.
     */
    @HciField()
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    @HciField()
    private List<HCILocationFilter> locFltrL = new ArrayList<>();

    public @Nullable String getDate() {
        return date;
    }

    public @Nullable String getEvent() {
        return event;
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

    public HCIUserRole getRcvRole() {
        return rcvRole;
    }

    public @Nullable String getRcvUId() {
        return rcvUId;
    }

    public @Nullable HCIGeoRect getRect() {
        return rect;
    }

    public @Nullable String getTime() {
        return time;
    }

    public @Nullable String getUId() {
        return uId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        this.locFltrL = locFltrL;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setRcvRole(HCIUserRole rcvRole) {
        this.rcvRole = rcvRole;
    }

    public void setRcvUId(String rcvUId) {
        this.rcvUId = rcvUId;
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
