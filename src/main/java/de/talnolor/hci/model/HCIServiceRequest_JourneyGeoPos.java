/*
 * Holds the settings of one HCIServiceRequest subtype as mutable fields, each tagged @HciField,
 * with getter and setter pairs that read and replace them with no checks or conversion. The
 * constructor gives every field that has a @FieldAlias the same value the alias names, so a new
 * instance already holds a full set of defaults. date, time, rect and ring have no alias and stay
 * null until set. The two lists start empty and are shared by reference with callers, so no call
 * order is needed: create the object, then change fields in any order.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyGeoPos extends HCIServiceRequest {

    /**
     * Each alias string here equals the value the constructor assigns to the same field. If one is
     * changed without the other, a new instance and its alias no longer agree.
     */
    @FieldAlias("false")
    @HciField
    private Boolean ageOfReport;
    @HciField
    private String date;
    @FieldAlias("true")
    @HciField
    private Boolean getAdditionalRTTrains;
    @FieldAlias("false")
    @HciField
    private Boolean getCancelledTrains;
    @FieldAlias("true")
    @HciField
    private Boolean getRTTrains;
    @FieldAlias("false")
    @HciField
    private Boolean getSimpleTrainComposition;
    /**
     * getSummary, perExtSize and perExtStep are the only fields in this class that carry a
     * ProfileFeature tag as well as an alias.
     */
    @FieldAlias("false")
    @HciField
    @ProfileFeature("SNCF.1")
    private Boolean getSummary;
    @FieldAlias("false")
    @HciField
    private Boolean getUnmatched;
    @FieldAlias("B")
    @HciField
    private HCIInOutMode inOut;
    /**
     * Starts as an empty ArrayList, so getJnyFltrL returns a non-null list that callers can add to
     * in place until setJnyFltrL replaces it.
     */
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    @HciField
    private List<HCILocation> locL = new ArrayList<>();
    @FieldAlias("1000")
    @HciField
    private Integer maxJny;
    @FieldAlias("false")
    @HciField
    private Boolean onlyRT;
    @FieldAlias("0")
    @HciField
    @ProfileFeature("DBNETZZUGRADAR.2")
    private Integer perExtSize;
    @FieldAlias("10000")
    @HciField
    @ProfileFeature("DBNETZZUGRADAR.2")
    private Integer perExtStep;
    @FieldAlias("0")
    @HciField
    private Integer perSize;
    @FieldAlias("5000")
    @HciField
    private Integer perStep;
    /**
     * rect and ring are independent and both start null; nothing in this class stops a caller from
     * setting both or neither.
     */
    @HciField
    private HCIGeoRect rect;
    @HciField
    private HCIGeoRing ring;
    @FieldAlias("true")
    @HciField
    private Boolean rtMsgStatus;
    @HciField
    private String time;
    @FieldAlias("CALC")
    @HciField
    private HCIJourneyTrainPosMode trainPosMode;
    @FieldAlias("-1")
    @HciField
    private Integer zoom;

    /**
     * The Boolean constants and int literals are boxed on assignment, so every aliased wrapper
     * field starts non-null. For example, new HCIServiceRequest_JourneyGeoPos().getPerStep()
     * returns 5000, getMaxJny() returns 1000 and getZoom() returns -1.
     */
    public HCIServiceRequest_JourneyGeoPos() {
        this.ageOfReport = Boolean.FALSE;
        this.getAdditionalRTTrains = Boolean.TRUE;
        this.getCancelledTrains = Boolean.FALSE;
        this.getRTTrains = Boolean.TRUE;
        this.getSimpleTrainComposition = Boolean.FALSE;
        this.getSummary = Boolean.FALSE;
        this.getUnmatched = Boolean.FALSE;
        this.inOut = HCIInOutMode.B;
        this.maxJny = 1000;
        this.onlyRT = Boolean.FALSE;
        this.perExtSize = 0;
        this.perExtStep = 10000;
        this.perSize = 0;
        this.perStep = 5000;
        this.rtMsgStatus = Boolean.TRUE;
        this.trainPosMode = HCIJourneyTrainPosMode.CALC;
        this.zoom = -1;
    }

    /**
     * The Boolean getters return whatever was last stored, so after a setter is passed null they
     * return null. Unboxing that result, as in an if condition, throws NullPointerException.
     */
    public Boolean getAgeOfReport() {
        return ageOfReport;
    }

    @Nullable
    public String getDate() {
        return date;
    }

    public Boolean getGetAdditionalRTTrains() {
        return getAdditionalRTTrains;
    }

    public Boolean getGetCancelledTrains() {
        return getCancelledTrains;
    }

    public Boolean getGetRTTrains() {
        return getRTTrains;
    }

    public Boolean getGetSimpleTrainComposition() {
        return getSimpleTrainComposition;
    }

    public Boolean getGetSummary() {
        return getSummary;
    }

    public Boolean getGetUnmatched() {
        return getUnmatched;
    }

    public HCIInOutMode getInOut() {
        return inOut;
    }

    /**
     * Returns the stored list itself, not a copy, so adding a filter to the result changes this
     * request.
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public List<HCILocation> getLocL() {
        return locL;
    }

    public Integer getMaxJny() {
        return maxJny;
    }

    public Boolean getOnlyRT() {
        return onlyRT;
    }

    public Integer getPerExtSize() {
        return perExtSize;
    }

    public Integer getPerExtStep() {
        return perExtStep;
    }

    public Integer getPerSize() {
        return perSize;
    }

    public Integer getPerStep() {
        return perStep;
    }

    /**
     * Null unless setRect was called, because the constructor leaves rect unassigned.
     */
    @Nullable
    public HCIGeoRect getRect() {
        return rect;
    }

    @Nullable
    public HCIGeoRing getRing() {
        return ring;
    }

    public Boolean getRtMsgStatus() {
        return rtMsgStatus;
    }

    @Nullable
    public String getTime() {
        return time;
    }

    public HCIJourneyTrainPosMode getTrainPosMode() {
        return trainPosMode;
    }

    public Integer getZoom() {
        return zoom;
    }

    public void setAgeOfReport(Boolean ageOfReport) {
        this.ageOfReport = ageOfReport;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGetAdditionalRTTrains(Boolean getAdditionalRTTrains) {
        this.getAdditionalRTTrains = getAdditionalRTTrains;
    }

    public void setGetCancelledTrains(Boolean getCancelledTrains) {
        this.getCancelledTrains = getCancelledTrains;
    }

    public void setGetRTTrains(Boolean getRTTrains) {
        this.getRTTrains = getRTTrains;
    }

    public void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition) {
        this.getSimpleTrainComposition = getSimpleTrainComposition;
    }

    public void setGetSummary(Boolean getSummary) {
        this.getSummary = getSummary;
    }

    public void setGetUnmatched(Boolean getUnmatched) {
        this.getUnmatched = getUnmatched;
    }

    public void setInOut(HCIInOutMode inOut) {
        this.inOut = inOut;
    }

    /**
     * Stores the caller's list object as given, with no copy and no null check. Later changes to
     * that list show up in this request, and passing null makes getJnyFltrL return null.
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    /**
     * Same sharing as setJnyFltrL: the request keeps the passed list object, and getLocL returns
     * it unchanged.
     */
    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }

    public void setMaxJny(Integer maxJny) {
        this.maxJny = maxJny;
    }

    public void setOnlyRT(Boolean onlyRT) {
        this.onlyRT = onlyRT;
    }

    public void setPerExtSize(Integer perExtSize) {
        this.perExtSize = perExtSize;
    }

    public void setPerExtStep(Integer perExtStep) {
        this.perExtStep = perExtStep;
    }

    public void setPerSize(Integer perSize) {
        this.perSize = perSize;
    }

    public void setPerStep(Integer perStep) {
        this.perStep = perStep;
    }

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    public void setRing(HCIGeoRing ring) {
        this.ring = ring;
    }

    public void setRtMsgStatus(Boolean rtMsgStatus) {
        this.rtMsgStatus = rtMsgStatus;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTrainPosMode(HCIJourneyTrainPosMode trainPosMode) {
        this.trainPosMode = trainPosMode;
    }

    /**
     * Accepts any Integer, null included. -1 is only the value the constructor starts with.
     */
    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }
}
