/*
 * Carries the parameters of one journey-course request as a mutable bean on top of
 * HCIServiceRequest, with each field marked @HciField and exposed through an unchecked getter and
 * setter. Fields with @FieldAlias begin at a default whose text the alias repeats. The filter list
 * begins empty. The remaining fields begin null and have @Nullable getters. Callers set only what
 * they need, and no call order is required.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyCourse extends HCIServiceRequest {

    @HciField
    private HCILocation arrLoc;

    @HciField
    private String date;

    @HciField
    private HCILocation depLoc;

    @HciField
    private String jid;

    /**
     * Starts as an empty ArrayList, so filters can be added through getJnyFltrL on a fresh
     * request.
     */
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    @HciField
    private String time;

    /**
     * Starts at FB, the constant named in its alias, so getDir never returns null unless setDir is
     * given null.
     */
    @FieldAlias("FB")
    @HciField
    private HCIDirectionType dir = HCIDirectionType.FB;

    @FieldAlias("false")
    @HciField
    private Boolean getEdgeAni = false;

    @FieldAlias("false")
    @HciField
    private Boolean getEdgeCourse = false;

    /**
     * getIST and getMainCourse are the two flags here that start true. The other five boolean
     * flags start false.
     */
    @FieldAlias("true")
    @HciField
    private Boolean getIST = true;

    @FieldAlias("false")
    @HciField
    private Boolean getMainAni = false;

    @FieldAlias("true")
    @HciField
    private Boolean getMainCourse = true;

    @FieldAlias("false")
    @HciField
    private Boolean getPassLoc = false;

    @FieldAlias("false")
    @HciField
    private Boolean getPolyline = false;

    /**
     * Starts at 0, matching its alias. setPerSize stores any Integer without a sign or range
     * check.
     */
    @FieldAlias("0")
    @HciField
    private Integer perSize = 0;

    /**
     * Starts at 5000, the number its alias holds, and is independent of perSize.
     */
    @FieldAlias("5000")
    @HciField
    private Integer perStep = 5000;

    /**
     * Starts at CALC_ONLY, whereas the journey-details request starts the same field type at CALC.
     */
    @FieldAlias("CALC_ONLY")
    @HciField
    private HCIJourneyTrainPosMode trainPosMode = HCIJourneyTrainPosMode.CALC_ONLY;

    public @Nullable HCILocation getArrLoc() {
        return arrLoc;
    }

    public @Nullable String getDate() {
        return date;
    }

    public @Nullable HCILocation getDepLoc() {
        return depLoc;
    }

    public HCIDirectionType getDir() {
        return dir;
    }

    public Boolean getGetEdgeAni() {
        return getEdgeAni;
    }

    public Boolean getGetEdgeCourse() {
        return getEdgeCourse;
    }

    public Boolean getGetIST() {
        return getIST;
    }

    public Boolean getGetMainAni() {
        return getMainAni;
    }

    public Boolean getGetMainCourse() {
        return getMainCourse;
    }

    public Boolean getGetPassLoc() {
        return getPassLoc;
    }

    public Boolean getGetPolyline() {
        return getPolyline;
    }

    public @Nullable String getJid() {
        return jid;
    }

    /**
     * Returns the live list rather than a copy, so additions made through it change this request.
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public Integer getPerSize() {
        return perSize;
    }

    public Integer getPerStep() {
        return perStep;
    }

    public @Nullable String getTime() {
        return time;
    }

    public HCIJourneyTrainPosMode getTrainPosMode() {
        return trainPosMode;
    }

    public void setArrLoc(HCILocation arrLoc) {
        this.arrLoc = arrLoc;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDepLoc(HCILocation depLoc) {
        this.depLoc = depLoc;
    }

    public void setDir(HCIDirectionType dir) {
        this.dir = dir;
    }

    public void setGetEdgeAni(Boolean getEdgeAni) {
        this.getEdgeAni = getEdgeAni;
    }

    public void setGetEdgeCourse(Boolean getEdgeCourse) {
        this.getEdgeCourse = getEdgeCourse;
    }

    public void setGetIST(Boolean getIST) {
        this.getIST = getIST;
    }

    public void setGetMainAni(Boolean getMainAni) {
        this.getMainAni = getMainAni;
    }

    public void setGetMainCourse(Boolean getMainCourse) {
        this.getMainCourse = getMainCourse;
    }

    public void setGetPassLoc(Boolean getPassLoc) {
        this.getPassLoc = getPassLoc;
    }

    public void setGetPolyline(Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list still show here. Passing
     * null makes getJnyFltrL return null.
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setPerSize(Integer perSize) {
        this.perSize = perSize;
    }

    public void setPerStep(Integer perStep) {
        this.perStep = perStep;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Replaces CALC_ONLY with whatever is passed, null included.
     */
    public void setTrainPosMode(HCIJourneyTrainPosMode trainPosMode) {
        this.trainPosMode = trainPosMode;
    }
}
