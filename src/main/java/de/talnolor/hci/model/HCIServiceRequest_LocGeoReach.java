/*
 * Holds the parameters of a reachability request from one HCILocation: direction, duration and
 * change limits, a time window, a mode and two filter lists, each tagged @HciField.
 * bookingRestriction and officeGeoUnit also carry @ProfileFeature with a single key, unlike the
 * other fields. The accessors read and replace fields directly with no checks, so the caller must
 * set loc, since it starts null and nothing else here fills it.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LocGeoReach extends HCIServiceRequest {
    @HciField
    @ProfileFeature("HAPAG.1")
    @FieldAlias("false")
    private Boolean bookingRestriction = false;
    @HciField
    private String date;
    @HciField
    @FieldAlias("false")
    private Boolean filterEndWalks = false;
    /**
     * Both filter lists, this one and jnyFltrL below, start empty, and their getters return the
     * live lists for in-place edits.
     */
    @HciField
    private List<HCIGisFilter> gisFltrL = new ArrayList<>();
    /**
     * frwd and inInterval start true, and filterEndWalks and getMapLayer start false; each alias
     * repeats that starting value.
     */
    @HciField
    @FieldAlias("true")
    private Boolean frwd = true;
    @HciField
    @FieldAlias("false")
    private Boolean getMapLayer = false;
    @HciField
    @FieldAlias("true")
    private Boolean inInterval = true;
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    /**
     * Has no initializer, so getLoc() returns null on a fresh object until setLoc runs.
     */
    @HciField
    private HCILocation loc;
    /**
     * maxChg starts at 1 and maxDur at 60, each matching its alias; the setters take any Integer,
     * including null.
     */
    @HciField
    @FieldAlias("1")
    private Integer maxChg = 1;
    @HciField
    @FieldAlias("60")
    private Integer maxDur = 60;
    /**
     * The alias "PT" names the HCIReachabilityMode constant the field starts with.
     */
    @HciField
    @FieldAlias("PT")
    private HCIReachabilityMode mode = HCIReachabilityMode.PT;
    @HciField
    @ProfileFeature("HAPAG.1")
    private String officeGeoUnit;
    /**
     * Starts at 0, unlike the -1 that period starts at in the location-details and geo-position
     * requests, and the alias matches it.
     */
    @HciField
    @FieldAlias("0")
    private Integer period = 0;
    @HciField
    private Integer step;
    @HciField
    private String time;

    public Boolean getBookingRestriction() {
        return bookingRestriction;
    }

    @Nullable
    public String getDate() {
        return date;
    }

    public Boolean getFilterEndWalks() {
        return filterEndWalks;
    }

    public Boolean getFrwd() {
        return frwd;
    }

    public Boolean getGetMapLayer() {
        return getMapLayer;
    }

    public List<HCIGisFilter> getGisFltrL() {
        return gisFltrL;
    }

    public Boolean getInInterval() {
        return inInterval;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public HCILocation getLoc() {
        return loc;
    }

    public Integer getMaxChg() {
        return maxChg;
    }

    public Integer getMaxDur() {
        return maxDur;
    }

    public HCIReachabilityMode getMode() {
        return mode;
    }

    @Nullable
    public String getOfficeGeoUnit() {
        return officeGeoUnit;
    }

    public Integer getPeriod() {
        return period;
    }

    @Nullable
    public Integer getStep() {
        return step;
    }

    @Nullable
    public String getTime() {
        return time;
    }

    public void setBookingRestriction(Boolean bookingRestriction) {
        this.bookingRestriction = bookingRestriction;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFilterEndWalks(Boolean filterEndWalks) {
        this.filterEndWalks = filterEndWalks;
    }

    public void setFrwd(Boolean frwd) {
        this.frwd = frwd;
    }

    public void setGetMapLayer(Boolean getMapLayer) {
        this.getMapLayer = getMapLayer;
    }

    public void setGisFltrL(List<HCIGisFilter> gisFltrL) {
        this.gisFltrL = gisFltrL;
    }

    public void setInInterval(Boolean inInterval) {
        this.inInterval = inInterval;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setLoc(@NonNull HCILocation loc) {
        this.loc = loc;
    }

    public void setMaxChg(Integer maxChg) {
        this.maxChg = maxChg;
    }

    public void setMaxDur(Integer maxDur) {
        this.maxDur = maxDur;
    }

    public void setMode(HCIReachabilityMode mode) {
        this.mode = mode;
    }

    public void setOfficeGeoUnit(String officeGeoUnit) {
        this.officeGeoUnit = officeGeoUnit;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
