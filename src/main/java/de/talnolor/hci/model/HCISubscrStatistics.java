/*
 * Holds the data text, hysteresis, service days, journey filters, monitor flags, regExtId and
 * station pairs of a subscription statistics object. Each is a mutable HciField with a getter and
 * setter and no further logic. The three lists start empty and regExtId starts at 0, while the
 * other fields stay null until set.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrStatistics {
    @HciField
    private String data;
    @HciField
    private HCISubscrHysteresisCon hysteresis;
    @HciField
    private HCISubscrDays serviceDays;
    /**
     * Lists start empty rather than null, but their setters store whatever reference they get,
     * including null.
     */
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    @HciField
    private List<HCISubscrMonitorFlags> monitorFlags = new ArrayList<>();
    /**
     * Starts at 0, the same as its FieldAlias text; it is boxed, so setRegExtId(null) is accepted.
     */
    @FieldAlias("0")
    @HciField
    private Integer regExtId = 0;
    @HciField
    private List<HCISubscrStationPair> stPairL = new ArrayList<>();

    @Nullable
    public String getData() {
        return data;
    }

    @Nullable
    public HCISubscrHysteresisCon getHysteresis() {
        return hysteresis;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this object.
     */
    public List<HCISubscrMonitorFlags> getMonitorFlags() {
        return monitorFlags;
    }

    public Integer getRegExtId() {
        return regExtId;
    }

    @Nullable
    public HCISubscrDays getServiceDays() {
        return serviceDays;
    }

    public List<HCISubscrStationPair> getStPairL() {
        return stPairL;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setHysteresis(HCISubscrHysteresisCon hysteresis) {
        this.hysteresis = hysteresis;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setMonitorFlags(List<HCISubscrMonitorFlags> monitorFlags) {
        this.monitorFlags = monitorFlags;
    }

    public void setRegExtId(Integer regExtId) {
        this.regExtId = regExtId;
    }

    public void setServiceDays(HCISubscrDays serviceDays) {
        this.serviceDays = serviceDays;
    }

    public void setStPairL(List<HCISubscrStationPair> stPairL) {
        this.stPairL = stPairL;
    }
}
