/*
 * Holds the parameters of a location search, a date, time, optional HCIGeoRect, filter list, user
 * id, period and checkIn flag, as @HciField fields with plain accessors and no validation.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_CheckInLocationSearch extends HCIServiceRequest {
    @HciField
    private String date;
    @HciField
    private HCIGeoRect rect;
    @HciField
    private String time;
    /**
     * Begins empty; getLocFltrL returns this live list for in-place additions, and setLocFltrL
     * replaces it with the caller's reference as is.
     */
    @HciField
    private List<HCILocationFilter> locFltrL = new ArrayList<>();
    @FieldAlias("true")
    @HciField
    private Boolean checkIn = true;
    @HciField
    private String uId;
    @FieldAlias("-1")
    @HciField
    private Integer period = -1;

    public Boolean getCheckIn() {
        return checkIn;
    }

    @Nullable
    public String getDate() {
        return date;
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
    public String getTime() {
        return time;
    }

    @Nullable
    public String getUId() {
        return uId;
    }

    public void setCheckIn(Boolean checkIn) {
        this.checkIn = checkIn;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        this.locFltrL = locFltrL;
    }

    public void setPeriod(Integer period) {
        this.period = period;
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
