/*
 * Plain holder of a JourneyDetails answer: the journey, the HCICommon data it indexes into, the
 * fpB and fpE strings and a list of global messages, with no logic beyond getters and setters.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of the JourneyDetails method: one journey with its stops, the common data its indices
 * refer to and the global messages.
 */
public class HCIServiceResult_JourneyDetails extends HCIServiceResult {

    @HciField
    private HCICommon common;
    @HciField
    private String fpB;
    @HciField
    private String fpE;
    /**
     * Starts as an empty ArrayList, so an answer without messages iterates as empty rather than
     * null. The setter stores whatever list it is given, null included, and the getter returns
     * that same list, so changes made through it alter this object.
     */
    @HciField
    private List<HCIMessage> globMsgL = new ArrayList<>();
    @HciField
    private HCIJourney journey;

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

    public List<HCIMessage> getGlobMsgL() {
        return globMsgL;
    }

    public HCIJourney getJourney() {
        return journey;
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

    public void setJourney(HCIJourney journey) {
        this.journey = journey;
    }
}
