package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of the JourneyGeoPos method: the journeys running in the requested area, each with its position, and the common data their indices refer to.
 */
public class HCIServiceResult_JourneyGeoPos extends HCIServiceResult {

    @HciField
    private HCICommon common;
    @HciField
    private String fpB;
    @HciField
    private String fpE;
    @HciField
    private List<HCIJourney> jnyL = new ArrayList<>();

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

    public List<HCIJourney> getJnyL() {
        return jnyL;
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

    public void setJnyL(List<HCIJourney> jnyL) {
        this.jnyL = jnyL;
    }
}
