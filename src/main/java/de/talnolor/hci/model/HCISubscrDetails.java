/*
 * Mutable holder that groups one subscription's content and state. It has three separate fields
 * for the connection, interval and journey kinds, plus a status and an event history. Each setter
 * assigns on its own, so nothing stops more than one kind being set, or all three staying null;
 * readers must null-check each getter.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * A subscription as the server holds it (SubscrDetails): the subscription of its kind, with its days, its status and
 * the events pushed for it.
 */
public class HCISubscrDetails {

    @HciField
    private HCISubscrCon conSubscr;
    @HciField
    private HCISubscrIntvl intvlSubscr;
    @HciField
    private HCISubscrJourney jnySubscr;
    @HciField
    private HCISubscrStatus status;
    /**
     * Starts null rather than as an empty history, so callers must null-check it before they read
     * its event list.
     */
    @HciField
    private HCISubscrEventHistory eventHistory;

    public HCISubscrCon getConSubscr() {
        return conSubscr;
    }

    public HCISubscrIntvl getIntvlSubscr() {
        return intvlSubscr;
    }

    public HCISubscrJourney getJnySubscr() {
        return jnySubscr;
    }

    public HCISubscrStatus getStatus() {
        return status;
    }

    public HCISubscrEventHistory getEventHistory() {
        return eventHistory;
    }

    public void setEventHistory(HCISubscrEventHistory eventHistory) {
        this.eventHistory = eventHistory;
    }

    public void setConSubscr(HCISubscrCon conSubscr) {
        this.conSubscr = conSubscr;
    }

    public void setIntvlSubscr(HCISubscrIntvl intvlSubscr) {
        this.intvlSubscr = intvlSubscr;
    }

    public void setJnySubscr(HCISubscrJourney jnySubscr) {
        this.jnySubscr = jnySubscr;
    }

    public void setStatus(HCISubscrStatus status) {
        this.status = status;
    }
}
