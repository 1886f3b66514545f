package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * Request of the events that run on {@code period} days from {@code date} (yyyyMMdd), of one
 * event group when {@code grpId} is set.
 */
public class HCIServiceRequest_EventSearch extends HCIServiceRequest {
    @HciField
    private String date;
    @HciField
    private Integer period = 1;
    @HciField
    private String grpId;

    public String getDate() {
        return date;
    }

    public Integer getPeriod() {
        return period;
    }

    public String getGrpId() {
        return grpId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setGrpId(String grpId) {
        this.grpId = grpId;
    }
}
