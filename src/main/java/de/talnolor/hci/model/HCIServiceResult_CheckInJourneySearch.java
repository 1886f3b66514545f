/*
 * Carries an optional HCICommon and two lists, jnyL of HCIJourney and techMsgL of strings. Both
 * lists start empty, so callers can iterate them without null checks unless a setter stores null.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_CheckInJourneySearch extends HCIServiceResult {
    @HciField
    private HCICommon common;

    @HciField
    private List<HCIJourney> jnyL = new ArrayList<>();

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    /**
     * common has no initializer and stays null until assigned, which is why its getter is marked
     * nullable.
     */
    @Nullable
    public HCICommon getCommon() {
        return common;
    }

    public List<HCIJourney> getJnyL() {
        return jnyL;
    }

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public void setJnyL(List<HCIJourney> jnyL) {
        this.jnyL = jnyL;
    }

    public void setTechMsgL(List<String> techMsgL) {
        this.techMsgL = techMsgL;
    }
}
