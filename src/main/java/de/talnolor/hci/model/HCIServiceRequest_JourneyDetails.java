/*
 * Collects the parameters of one journey-details request as a mutable bean extending
 * HCIServiceRequest, each field marked @HciField and read or written through a getter and setter
 * that pass values straight through. The fields form an a-prefixed group and a d-prefixed group,
 * each with a date, index, location and time, plus a shared date, jid and name. aIdx and dIdx
 * start at -1, and the fields with @FieldAlias start at the value their alias text names. Nothing
 * here enforces which fields a caller must fill.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIServiceRequest_JourneyDetails extends HCIServiceRequest {

    @HciField
    private String aDate;

    @FieldAlias("-1")
    @HciField
    private Integer aIdx = -1;

    @HciField
    private HCILocation aLoc;

    @HciField
    private String aTime;

    @HciField
    private String date;

    @HciField
    private String dDate;

    /**
     * Mirrors aIdx on the d-prefixed side and also starts at -1.
     */
    @FieldAlias("-1")
    @HciField
    private Integer dIdx = -1;

    @HciField
    private HCILocation dLoc;

    @HciField
    private String dTime;

    @HciField
    private String jid;

    @HciField
    private String name;

    @FieldAlias("false")
    @HciField
    private Boolean getAltCoordinates = false;

    @FieldAlias("false")
    @HciField
    private Boolean getAnnotations = false;

    /**
     * getPasslist and getPolyline are the two flags here that start true. The other five boolean
     * flags start false.
     */
    @FieldAlias("true")
    @HciField
    private Boolean getPasslist = true;

    /**
     * Starts true here, while the journey-course request starts its getPolyline at false.
     */
    @FieldAlias("true")
    @HciField
    private Boolean getPolyline = true;

    @FieldAlias("false")
    @HciField
    private Boolean getSimpleTrainComposition = false;

    @FieldAlias("false")
    @HciField
    private Boolean getTrainComposition = false;

    @FieldAlias("false")
    @HciField
    private Boolean polySplitting = false;

    /**
     * Starts at CALC, the constant its alias names.
     */
    @FieldAlias("CALC")
    @HciField
    private HCIJourneyTrainPosMode trainPosMode = HCIJourneyTrainPosMode.CALC;

    public @Nullable String getADate() {
        return aDate;
    }

    /**
     * Returns -1 until setAIdx is called, and returns null after setAIdx(null).
     */
    public Integer getAIdx() {
        return aIdx;
    }

    public @Nullable HCILocation getALoc() {
        return aLoc;
    }

    public @Nullable String getATime() {
        return aTime;
    }

    public @Nullable String getDDate() {
        return dDate;
    }

    public Integer getDIdx() {
        return dIdx;
    }

    public @Nullable HCILocation getDLoc() {
        return dLoc;
    }

    public @Nullable String getDTime() {
        return dTime;
    }

    public @Nullable String getDate() {
        return date;
    }

    public Boolean getGetAltCoordinates() {
        return getAltCoordinates;
    }

    public Boolean getGetAnnotations() {
        return getAnnotations;
    }

    public Boolean getGetPasslist() {
        return getPasslist;
    }

    public Boolean getGetPolyline() {
        return getPolyline;
    }

    public Boolean getGetSimpleTrainComposition() {
        return getSimpleTrainComposition;
    }

    public Boolean getGetTrainComposition() {
        return getTrainComposition;
    }

    public @Nullable String getJid() {
        return jid;
    }

    public @Nullable String getName() {
        return name;
    }

    public Boolean getPolySplitting() {
        return polySplitting;
    }

    public HCIJourneyTrainPosMode getTrainPosMode() {
        return trainPosMode;
    }

    public void setADate(String aDate) {
        this.aDate = aDate;
    }

    /**
     * Accepts any Integer, including negative numbers and null, without a range check.
     */
    public void setAIdx(Integer aIdx) {
        this.aIdx = aIdx;
    }

    public void setALoc(HCILocation aLoc) {
        this.aLoc = aLoc;
    }

    public void setATime(String aTime) {
        this.aTime = aTime;
    }

    public void setDDate(String dDate) {
        this.dDate = dDate;
    }

    public void setDIdx(Integer dIdx) {
        this.dIdx = dIdx;
    }

    public void setDLoc(HCILocation dLoc) {
        this.dLoc = dLoc;
    }

    public void setDTime(String dTime) {
        this.dTime = dTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGetAltCoordinates(Boolean getAltCoordinates) {
        this.getAltCoordinates = getAltCoordinates;
    }

    public void setGetAnnotations(Boolean getAnnotations) {
        this.getAnnotations = getAnnotations;
    }

    public void setGetPasslist(Boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    public void setGetPolyline(Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition) {
        this.getSimpleTrainComposition = getSimpleTrainComposition;
    }

    public void setGetTrainComposition(Boolean getTrainComposition) {
        this.getTrainComposition = getTrainComposition;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    /**
     * Stores the name unchanged. No check is made against jid, and both can be set at once.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setPolySplitting(Boolean polySplitting) {
        this.polySplitting = polySplitting;
    }

    /**
     * Stores the given mode as is, replacing CALC even with null.
     */
    public void setTrainPosMode(HCIJourneyTrainPosMode trainPosMode) {
        this.trainPosMode = trainPosMode;
    }
}
