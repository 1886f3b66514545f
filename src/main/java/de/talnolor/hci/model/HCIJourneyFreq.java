package de.talnolor.hci.model;

import app.talnolor.HciField;
import java.util.ArrayList;
import java.util.List;

/**
 * Frequency of a journey: the minimum and maximum interval (minutes) and the further journeys of the interval.
 */
public class HCIJourneyFreq {

    @HciField
    private Integer minC;
    @HciField
    private Integer maxC;
    @HciField
    private List<HCIJourney> jnyL = new ArrayList<>();

    public Integer getMinC() {
        return minC;
    }

    public Integer getMaxC() {
        return maxC;
    }

    public List<HCIJourney> getJnyL() {
        return jnyL;
    }

    public void setMinC(Integer minC) {
        this.minC = minC;
    }

    public void setMaxC(Integer maxC) {
        this.maxC = maxC;
    }

    public void setJnyL(List<HCIJourney> jnyL) {
        this.jnyL = jnyL;
    }
}
