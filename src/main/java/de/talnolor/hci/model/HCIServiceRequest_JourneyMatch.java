/*
 * Collects the search settings of an HCIServiceRequest subtype: eleven unset text and number
 * fields, a journey filter list and eight aliased switches or modes. The constructor assigns the
 * aliased defaults, and the plain fields stay null until set. Getters and setters read and replace
 * single fields with no validation, so fields can be filled in any order. The filter list is
 * exposed by reference.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyMatch extends HCIServiceRequest {

    @HciField
    private String date;
    @HciField
    private String dateB;
    @HciField
    private String dateE;
    /**
     * directions and getLineXml are the only fields in this class that carry a ProfileFeature tag.
     */
    @HciField
    @ProfileFeature("DYNAMO.1")
    private String directions;
    @HciField
    private String extId;
    @HciField
    private String input;
    @HciField
    private Integer maxJourneys;
    @HciField
    private String time;
    @HciField
    private String timeB;
    @HciField
    private String timeE;
    @HciField
    private String tripId;
    /**
     * Starts empty rather than null, so getJnyFltrL can be used directly to add filters.
     */
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    /**
     * From here down, every field has an alias, and the constructor assigns that same value.
     */
    @FieldAlias("false")
    @HciField
    private Boolean clustering;
    @FieldAlias("NONE")
    @HciField
    private HCIJourneyMatchCombineMode combineMode;
    @FieldAlias("false")
    @HciField
    @ProfileFeature("DYNAMO.1")
    private Boolean getLineXml;
    @FieldAlias("true")
    @HciField
    private Boolean matchLine;
    @FieldAlias("false")
    @HciField
    private Boolean onlyCR;
    @FieldAlias("false")
    @HciField
    private Boolean onlyRT;
    @FieldAlias("false")
    @HciField
    private Boolean onlyTN;
    @FieldAlias("true")
    @HciField
    private Boolean useAeqi;

    /**
     * Sets only the aliased fields. Afterwards getMatchLine() and getUseAeqi() return true,
     * getCombineMode() returns NONE, the other four Booleans return false, and all the string
     * fields and maxJourneys are still null.
     */
    public HCIServiceRequest_JourneyMatch() {
        this.clustering = Boolean.FALSE;
        this.combineMode = HCIJourneyMatchCombineMode.NONE;
        this.getLineXml = Boolean.FALSE;
        this.matchLine = Boolean.TRUE;
        this.onlyCR = Boolean.FALSE;
        this.onlyRT = Boolean.FALSE;
        this.onlyTN = Boolean.FALSE;
        this.useAeqi = Boolean.TRUE;
    }

    public Boolean getClustering() {
        return clustering;
    }

    public HCIJourneyMatchCombineMode getCombineMode() {
        return combineMode;
    }

    @Nullable
    public String getDate() {
        return date;
    }

    @Nullable
    public String getDateB() {
        return dateB;
    }

    @Nullable
    public String getDateE() {
        return dateE;
    }

    @Nullable
    public String getDirections() {
        return directions;
    }

    @Nullable
    public String getExtId() {
        return extId;
    }

    public Boolean getGetLineXml() {
        return getLineXml;
    }

    @Nullable
    public String getInput() {
        return input;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public Boolean getMatchLine() {
        return matchLine;
    }

    /**
     * Boxed and null by default, so a missing limit shows up as null rather than 0. Unboxing
     * without a null check throws NullPointerException.
     */
    @Nullable
    public Integer getMaxJourneys() {
        return maxJourneys;
    }

    public Boolean getOnlyCR() {
        return onlyCR;
    }

    public Boolean getOnlyRT() {
        return onlyRT;
    }

    public Boolean getOnlyTN() {
        return onlyTN;
    }

    @Nullable
    public String getTime() {
        return time;
    }

    @Nullable
    public String getTimeB() {
        return timeB;
    }

    @Nullable
    public String getTimeE() {
        return timeE;
    }

    @Nullable
    public String getTripId() {
        return tripId;
    }

    public Boolean getUseAeqi() {
        return useAeqi;
    }

    public void setClustering(Boolean clustering) {
        this.clustering = clustering;
    }

    public void setCombineMode(HCIJourneyMatchCombineMode combineMode) {
        this.combineMode = combineMode;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateB(String dateB) {
        this.dateB = dateB;
    }

    public void setDateE(String dateE) {
        this.dateE = dateE;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void setGetLineXml(Boolean getLineXml) {
        this.getLineXml = getLineXml;
    }

    public void setInput(String input) {
        this.input = input;
    }

    /**
     * Keeps the caller's list object itself, so later edits to that list are visible through
     * getJnyFltrL. A null argument is stored as is.
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setMatchLine(Boolean matchLine) {
        this.matchLine = matchLine;
    }

    public void setMaxJourneys(Integer maxJourneys) {
        this.maxJourneys = maxJourneys;
    }

    public void setOnlyCR(Boolean onlyCR) {
        this.onlyCR = onlyCR;
    }

    public void setOnlyRT(Boolean onlyRT) {
        this.onlyRT = onlyRT;
    }

    public void setOnlyTN(Boolean onlyTN) {
        this.onlyTN = onlyTN;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeB(String timeB) {
        this.timeB = timeB;
    }

    public void setTimeE(String timeE) {
        this.timeE = timeE;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    /**
     * Like every setter here, it overwrites the field directly, and null is accepted.
     */
    public void setUseAeqi(Boolean useAeqi) {
        this.useAeqi = useAeqi;
    }
}
