/*
 * Holds one name string and three Integer counters, each counter set to 0 in the constructor to
 * match its @FieldAlias, while name starts null. All four fields carry the same single
 * @ProfileFeature string.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

public class HCIJourneyDelaySummary
{
    @FieldAlias("0")
    @HciField
    @ProfileFeature("SNCF.1")
    private Integer cumulatedDelay;

    @HciField
    @ProfileFeature("SNCF.1")
    private String name;

    @FieldAlias("0")
    @HciField
    @ProfileFeature("SNCF.1")
    private Integer numTrains;

    @FieldAlias("0")
    @HciField
    @ProfileFeature("SNCF.1")
    private Integer numTrainsOnTime;

    public HCIJourneyDelaySummary() {
        cumulatedDelay = 0;
        numTrains = 0;
        numTrainsOnTime = 0;
    }

    /**
     * No ratio or check links cumulatedDelay, numTrains and numTrainsOnTime; each setter stores
     * its value independently.
     */
    public Integer getCumulatedDelay() {
        return cumulatedDelay;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public Integer getNumTrains() {
        return numTrains;
    }

    public Integer getNumTrainsOnTime() {
        return numTrainsOnTime;
    }

    public void setCumulatedDelay(Integer cumulatedDelay) {
        this.cumulatedDelay = cumulatedDelay;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumTrains(Integer numTrains) {
        this.numTrains = numTrains;
    }

    public void setNumTrainsOnTime(Integer numTrainsOnTime) {
        this.numTrainsOnTime = numTrainsOnTime;
    }
}
