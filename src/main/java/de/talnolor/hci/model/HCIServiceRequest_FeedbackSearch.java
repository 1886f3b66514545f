/*
 * Holds the parameters of a feedback search as @HciField fields with plain accessors: a time
 * window, receiver id and role, optional rectangle and text, two filter lists and a user id. No
 * method checks or combines them.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_FeedbackSearch extends HCIServiceRequest {
    @FieldAlias("-1")
    @HciField
    private Integer period = -1;
    @HciField
    private String rcvUId;
    @FieldAlias("U")
    @HciField
    private HCIUserRole rcvRole = HCIUserRole.U;
    @HciField
    private HCIGeoRect rect;
    @HciField
    private String text;
    /**
     * Both filter lists start empty; their getters return the live lists for in-place additions,
     * and their setters store the given reference without copying or null checks.
     */
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    @HciField
    private List<HCILocationFilter> locFltrL = new ArrayList<>();
    @HciField
    private String uId;
    @HciField
    private String date;
    @HciField
    private String time;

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

    public HCIUserRole getRcvRole() {
        return rcvRole;
    }

    @Nullable
    public String getRcvUId() {
        return rcvUId;
    }

    @Nullable
    public HCIGeoRect getRect() {
        return rect;
    }

    @Nullable
    public String getText() {
        return text;
    }

    @Nullable
    public String getTime() {
        return time;
    }

    @Nullable
    public String getUId() {
        return uId;
    }

    public void setDate(String date) {
        this.date = date;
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

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

}
