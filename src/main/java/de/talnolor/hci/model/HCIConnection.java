/*
 * Mutable holder for one trip-search connection, filled and read through its getters and setters.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;
import java.util.ArrayList;
import java.util.List;

/**
 * A connection of a trip search: its id, date (yyyyMMdd), departure and arrival, duration (HHmmss), sections, the checksum that identifies it across pages and its reconstruction context and its fares.
 */
public class HCIConnection {

    @HciField
    private String cid;
    @HciField
    private String date;
    @HciField
    private HCIJourneyStop dep;
    @HciField
    private HCIJourneyStop arr;
    @HciField
    private String dur;
    /**
     * Starts as an empty list, so getSecL returns a list rather than null unless setSecL is given
     * null.
     */
    @HciField
    private List<HCIConSection> secL = new ArrayList<>();
    @HciField
    private String cksum;
    @HciField
    private String ctxRecon;
    @HciField
    private HCITariffResult trfRes;

    public String getCid() {
        return cid;
    }

    public String getDate() {
        return date;
    }

    public HCIJourneyStop getDep() {
        return dep;
    }

    public HCIJourneyStop getArr() {
        return arr;
    }

    /**
     * The duration is text, e.g. 013000 for one and a half hours.
     */
    public String getDur() {
        return dur;
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it changes the connection.
     */
    public List<HCIConSection> getSecL() {
        return secL;
    }

    public String getCksum() {
        return cksum;
    }

    public String getCtxRecon() {
        return ctxRecon;
    }

    public HCITariffResult getTrfRes() {
        return trfRes;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDep(HCIJourneyStop dep) {
        this.dep = dep;
    }

    public void setArr(HCIJourneyStop arr) {
        this.arr = arr;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }

    /**
     * Keeps the passed list itself, so later changes to that list show through getSecL.
     */
    public void setSecL(List<HCIConSection> secL) {
        this.secL = secL;
    }

    public void setCksum(String cksum) {
        this.cksum = cksum;
    }

    public void setCtxRecon(String ctxRecon) {
        this.ctxRecon = ctxRecon;
    }
}
