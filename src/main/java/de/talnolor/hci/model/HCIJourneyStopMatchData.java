/*
 * Holds seven optional values attached to a journey stop through HCIJourneyStop.matchData: one
 * boolean flag and six time strings, three for Arr and three for Dep, labelled match, min and max.
 * Every field starts null and every getter is @Nullable. Setters store what they get with no
 * parsing or checks, so nothing here keeps a min value before a max value or validates any time
 * format.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCIJourneyStopMatchData {

    /**
     * Boxed Boolean, so it has three states: true, false, or null when never set.
     */
    @HciField
    private Boolean guessedStop;

    @HciField
    private String matchArrTime;

    @HciField
    private String matchDepTime;

    /**
     * Stored as given; this class never compares it with minArrTime or matchArrTime.
     */
    @HciField
    private String maxArrTime;

    @HciField
    private String maxDepTime;

    @HciField
    private String minArrTime;

    @HciField
    private String minDepTime;

    /**
     * @return guessedStop
     */
    @Nullable
    public Boolean getGuessedStop() {
        return guessedStop;
    }

    /**
     * @return matchArrTime
     */
    @Nullable
    public String getMatchArrTime() {
        return matchArrTime;
    }

    /**
     * @return matchDepTime
     */
    @Nullable
    public String getMatchDepTime() {
        return matchDepTime;
    }

    /**
     * @return maxArrTime
     */
    @Nullable
    public String getMaxArrTime() {
        return maxArrTime;
    }

    /**
     * @return maxDepTime
     */
    @Nullable
    public String getMaxDepTime() {
        return maxDepTime;
    }

    /**
     * @return minArrTime
     */
    @Nullable
    public String getMinArrTime() {
        return minArrTime;
    }

    /**
     * @return minDepTime
     */
    @Nullable
    public String getMinDepTime() {
        return minDepTime;
    }

    public void setGuessedStop(Boolean guessedStop) {
        this.guessedStop = guessedStop;
    }

    public void setMatchArrTime(String matchArrTime) {
        this.matchArrTime = matchArrTime;
    }

    public void setMatchDepTime(String matchDepTime) {
        this.matchDepTime = matchDepTime;
    }

    public void setMaxArrTime(String maxArrTime) {
        this.maxArrTime = maxArrTime;
    }

    public void setMaxDepTime(String maxDepTime) {
        this.maxDepTime = maxDepTime;
    }

    public void setMinArrTime(String minArrTime) {
        this.minArrTime = minArrTime;
    }

    public void setMinDepTime(String minDepTime) {
        this.minDepTime = minDepTime;
    }

}
