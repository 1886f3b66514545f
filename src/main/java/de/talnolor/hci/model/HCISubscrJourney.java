/*
 * Mutable holder for a journey subscription, laid out like the connection subscription but keyed
 * by a journey id string, and it reuses the same hysteresis type. Getters return the stored
 * references, and setters replace them without checks. The id, the hysteresis and the service days
 * start null, and the monitor flag list starts empty.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;
import java.util.ArrayList;
import java.util.List;

/**
 * A journey subscription: the journey by its id, when it notifies, the days it runs on and what is monitored.
 */
public class HCISubscrJourney {

    /**
     * Kept as a string and never parsed or checked in this class.
     */
    @HciField
    private String jid;
    @HciField
    private HCISubscrHysteresisCon hysteresis;
    @HciField
    private HCISubscrDays serviceDays;
    @HciField
    private List<HCISubscrMonitorFlags> monitorFlags = new ArrayList<>();

    public String getJid() {
        return jid;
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

    public void setJid(String jid) {
        this.jid = jid;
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
