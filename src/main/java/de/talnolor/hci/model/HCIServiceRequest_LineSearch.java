/*
 * Holds the parameters of a line-search request: a date, a group context and group mode, two
 * filter lists, two publication-date strings and five Boolean switches, each tagged @HciField. The
 * getters and setters read and replace these fields directly, so the object carries whatever a
 * caller last stored, including null. It has no ordering rule between calls and no checks of its
 * own.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LineSearch extends HCIServiceRequest {
    @HciField
    private String date;
    /**
     * Named getStatus, so its JavaBean getter becomes getGetStatus(); renaming the field means
     * renaming both accessors to match.
     */
    @HciField
    @FieldAlias("false")
    private Boolean getStatus = false;
    @HciField
    private String grpCtx;
    /**
     * The alias "OFF" names the same HCILineGroupMode constant the field starts with, so the alias
     * and the initializer give one default.
     */
    @HciField
    @FieldAlias("OFF")
    private HCILineGroupMode grpMode = HCILineGroupMode.OFF;
    /**
     * Both filter lists start as empty ArrayLists; the getters return these live lists, so adding
     * entries through getHimFltrL() or getJnyFltrL() needs no setter call.
     */
    @HciField
    private List<HCIHimFilter> himFltrL = new ArrayList<>();
    /**
     * Begin and end dates are plain strings with no initializer, so both stay null until set, and
     * nothing here checks their format or that the begin comes before the end.
     */
    @HciField
    private String himPubDateB;
    @HciField
    private String himPubDateE;
    @HciField
    @FieldAlias("false")
    private Boolean himValidToday = false;
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    @HciField
    @FieldAlias("false")
    private Boolean reqHimMsgs = false;
    @HciField
    @FieldAlias("false")
    private Boolean reslvHimMsgs = false;

    @Nullable
    public String getDate() {
        return date;
    }

    public Boolean getGetStatus() {
        return getStatus;
    }

    @Nullable
    public String getGrpCtx() {
        return grpCtx;
    }

    public HCILineGroupMode getGrpMode() {
        return grpMode;
    }

    public List<HCIHimFilter> getHimFltrL() {
        return himFltrL;
    }

    @Nullable
    public String getHimPubDateB() {
        return himPubDateB;
    }

    @Nullable
    public String getHimPubDateE() {
        return himPubDateE;
    }

    public Boolean getHimValidToday() {
        return himValidToday;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public Boolean getReqHimMsgs() {
        return reqHimMsgs;
    }

    public Boolean getReslvHimMsgs() {
        return reslvHimMsgs;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGetStatus(Boolean getStatus) {
        this.getStatus = getStatus;
    }

    public void setGrpCtx(String grpCtx) {
        this.grpCtx = grpCtx;
    }

    public void setGrpMode(HCILineGroupMode grpMode) {
        this.grpMode = grpMode;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up in this
     * request too.
     */
    public void setHimFltrL(List<HCIHimFilter> himFltrL) {
        this.himFltrL = himFltrL;
    }

    public void setHimPubDateB(String himPubDateB) {
        this.himPubDateB = himPubDateB;
    }

    public void setHimPubDateE(String himPubDateE) {
        this.himPubDateE = himPubDateE;
    }

    public void setHimValidToday(Boolean himValidToday) {
        this.himValidToday = himValidToday;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setReqHimMsgs(Boolean reqHimMsgs) {
        this.reqHimMsgs = reqHimMsgs;
    }

    public void setReslvHimMsgs(Boolean reslvHimMsgs) {
        this.reslvHimMsgs = reslvHimMsgs;
    }
}
