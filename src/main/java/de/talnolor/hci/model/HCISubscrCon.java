/*
 * Plain mutable holder for one connection subscription. Each field has a getter and a setter that
 * return or store the reference as it is, with no checks and no copying. The three object fields
 * start null, while the monitor flag list starts as an empty list.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;
import java.util.ArrayList;
import java.util.List;

/**
 * A connection subscription: the connection by its reconstruction context, when it notifies, the days it runs on and what is monitored.
 */
public class HCISubscrCon {

    @HciField
    private String ctxRecon;
    @HciField
    private HCISubscrHysteresisCon hysteresis;
    @HciField
    private HCISubscrDays serviceDays;
    /**
     * Getters hand out this same list, so adding to the returned list changes the subscription.
     * setMonitorFlags replaces the whole list and accepts null, after which the getter returns
     * null.
     */
    @HciField
    private List<HCISubscrMonitorFlags> monitorFlags = new ArrayList<>();

    public String getCtxRecon() {
        return ctxRecon;
    }

    public HCISubscrHysteresisCon getHysteresis() {
        return hysteresis;
    }

    public HCISubscrDays getServiceDays() {
        return serviceDays;
    }

    public List<HCISubscrMonitorFlags> getMonitorFlags() {
        return monitorFlags;
    }

    public void setCtxRecon(String ctxRecon) {
        this.ctxRecon = ctxRecon;
    }

    public void setHysteresis(HCISubscrHysteresisCon hysteresis) {
        this.hysteresis = hysteresis;
    }

    public void setServiceDays(HCISubscrDays serviceDays) {
        this.serviceDays = serviceDays;
    }

    public void setMonitorFlags(List<HCISubscrMonitorFlags> monitorFlags) {
        this.monitorFlags = monitorFlags;
    }
}
