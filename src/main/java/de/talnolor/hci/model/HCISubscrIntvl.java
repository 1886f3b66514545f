/*
 * Mutable holder for an interval subscription. It combines a route, journey filters, a start time
 * with a period, service days and monitor flags. Every getter returns the stored reference, and
 * every setter replaces it without checks or copying. The two locations, the time, the period and
 * the service days start null; the three lists start as empty lists.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;
import java.util.ArrayList;
import java.util.List;

/**
 * An interval subscription: relation (departure, arrival, vias), journey filters, start time (HHmmss), period and service days, and what is monitored.
 */
public class HCISubscrIntvl {

    @HciField
    private HCILocation depLoc;
    @HciField
    private HCILocation arrLoc;
    /**
     * Starts empty rather than null. The getter returns this live list, so adding via locations to
     * it changes the subscription without a call to setViaLocL.
     */
    @HciField
    private List<HCILocation> viaLocL = new ArrayList<>();
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    @HciField
    private String time;
    /**
     * Boxed Integer that stays null until it is set; unboxing it while unset throws
     * NullPointerException.
     */
    @HciField
    private Integer period;
    @HciField
    private HCISubscrDays serviceDays;
    @HciField
    private List<HCISubscrMonitorFlags> monitorFlags = new ArrayList<>();

    public HCILocation getDepLoc() {
        return depLoc;
    }

    public HCILocation getArrLoc() {
        return arrLoc;
    }

    public List<HCILocation> getViaLocL() {
        return viaLocL;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public String getTime() {
        return time;
    }

    public Integer getPeriod() {
        return period;
    }

    public HCISubscrDays getServiceDays() {
        return serviceDays;
    }

    public List<HCISubscrMonitorFlags> getMonitorFlags() {
        return monitorFlags;
    }

    public void setDepLoc(HCILocation depLoc) {
        this.depLoc = depLoc;
    }

    public void setArrLoc(HCILocation arrLoc) {
        this.arrLoc = arrLoc;
    }

    public void setViaLocL(List<HCILocation> viaLocL) {
        this.viaLocL = viaLocL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setServiceDays(HCISubscrDays serviceDays) {
        this.serviceDays = serviceDays;
    }

    public void setMonitorFlags(List<HCISubscrMonitorFlags> monitorFlags) {
        this.monitorFlags = monitorFlags;
    }
}
