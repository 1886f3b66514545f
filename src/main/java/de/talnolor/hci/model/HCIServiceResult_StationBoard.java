/*
 * Holds a station-board result as mutable fields with plain getters and setters. It carries a
 * common block, global messages, journeys and journey groups, integer location references and
 * several strings. List fields start empty, type starts at DEP and the rest start null. Getters
 * hand back the stored references and setters overwrite them without checks, so no call order
 * matters.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_StationBoard extends HCIServiceResult {

    @HciField
    private HCICommon common;

    @HciField
    private String fpB;

    @HciField
    private String fpE;

    @HciField
    private List<HCIMessage> globMsgL = new ArrayList<>();

    @HciField
    private List<HCIJourneyGroup> jnyGrpL = new ArrayList<>();

    @HciField
    private List<HCIJourney> jnyL = new ArrayList<>();

    @HciField
    private List<Integer> locRefL = new ArrayList<>();

    @HciField
    private String planrtTS;

    @HciField
    private String sD;

    @HciField
    private String sT;

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    /**
     * The alias string names the same constant the field starts with, so a board whose type was
     * never set reads as DEP.
     */
    @HciField
    @FieldAlias("DEP")
    private HCIStationBoardType type = HCIStationBoardType.DEP;

    /**
     * Has no body, but the initialisers give a new instance empty lists and type DEP before any
     * setter runs.
     */
    public HCIServiceResult_StationBoard() {
    }

    @Nullable
    public HCICommon getCommon() {
        return common;
    }

    @Nullable
    public String getFpB() {
        return fpB;
    }

    @Nullable
    public String getFpE() {
        return fpE;
    }

    /**
     * Returns the live list, so callers that modify it change this result; jnyL, jnyGrpL, locRefL
     * and techMsgL behave alike.
     */
    public List<HCIMessage> getGlobMsgL() {
        return globMsgL;
    }

    public List<HCIJourneyGroup> getJnyGrpL() {
        return jnyGrpL;
    }

    public List<HCIJourney> getJnyL() {
        return jnyL;
    }

    public List<Integer> getLocRefL() {
        return locRefL;
    }

    @Nullable
    public String getPlanrtTS() {
        return planrtTS;
    }

    @Nullable
    public String getSD() {
        return sD;
    }

    @Nullable
    public String getST() {
        return sT;
    }

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    public HCIStationBoardType getType() {
        return type;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public void setFpB(String fpB) {
        this.fpB = fpB;
    }

    public void setFpE(String fpE) {
        this.fpE = fpE;
    }

    public void setGlobMsgL(List<HCIMessage> globMsgL) {
        this.globMsgL = globMsgL;
    }

    public void setJnyGrpL(List<HCIJourneyGroup> jnyGrpL) {
        this.jnyGrpL = jnyGrpL;
    }

    public void setJnyL(List<HCIJourney> jnyL) {
        this.jnyL = jnyL;
    }

    public void setLocRefL(List<Integer> locRefL) {
        this.locRefL = locRefL;
    }

    public void setPlanrtTS(String planrtTS) {
        this.planrtTS = planrtTS;
    }

    public void setSD(String sD) {
        this.sD = sD;
    }

    /**
     * The parameter spelled ST is stored in the field sT.
     */
    public void setST(String ST) {
        this.sT = ST;
    }

    public void setTechMsgL(List<String> techMsgs) {
        this.techMsgL = techMsgs;
    }

    public void setType(HCIStationBoardType type) {
        this.type = type;
    }
}
