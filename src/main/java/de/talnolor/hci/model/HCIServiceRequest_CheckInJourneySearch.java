/*
 * Holds the parameters of a journey search as plain fields with getters and setters, each field
 * marked @HciField and extending HCIServiceRequest. No method checks or combines values, so a
 * caller may set them in any order.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_CheckInJourneySearch extends HCIServiceRequest {
    @HciField
    private String date;
    @HciField
    private String time;
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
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

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public Integer getPeriod() {
        return period;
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

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

}
