/*
 * Mutable filter description made of locations, time and date strings, geo data, journey filters,
 * enum modes and flags, each field marked @HciField. Fields with a @FieldAlias get that same value
 * in the constructor, and the four lists start empty, so only the single-object and string fields
 * read as null at first. Setters store what they are given without checks or copies, so a caller
 * who sets a list shares it with this object.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIHimMatchFilterGroup {
    @HciField
    private HCILocation aLoc;
    /**
     * The constructor sets this field and the other three Boolean fields aliased "false" to
     * Boolean.FALSE, so the alias and the starting value agree.
     */
    @FieldAlias("false")
    @HciField
    private Boolean adjacentLocs;
    @FieldAlias("false")
    @HciField
    private Boolean allVias;
    /**
     * The three b-prefixed and three e-prefixed strings are kept as plain text with no format
     * check and start as null.
     */
    @HciField
    private String bDailyTime;
    @HciField
    private String bDate;
    @HciField
    private String bTime;
    @FieldAlias("false")
    @HciField
    private Boolean bidirect;
    /**
     * Starts as UNION, the value its alias names; INTERSECTION is the only other constant of this
     * enum.
     */
    @FieldAlias("UNION")
    @HciField
    private HCIHimMatchFilterGroupCombineMode combineMode;
    @HciField
    private HCILocation dLoc;
    @HciField
    private List<HCILocation> dirL;
    @HciField
    private String eDailyTime;
    @HciField
    private String eDate;
    @HciField
    private String eTime;
    @HciField
    private List<HCIGeoData> geoDataL;
    @HciField
    private HCILocation iLoc;
    @HciField
    private List<HCIJourneyFilter> jnyFltrL;
    /**
     * Starts as PLAN_REGION in the constructor, agreeing with its alias.
     */
    @FieldAlias("PLAN_REGION")
    @HciField
    private HCIHimMatchRealGraphMatchMode realGraphMatchMode;
    @HciField
    private HCIGeoRing ring;
    @HciField
    private String sBits;
    @HciField
    private HCIHimMatchSingleJourneyFilter snglJnyFltr;
    @FieldAlias("false")
    @HciField
    private Boolean unique;
    @HciField
    private List<HCILocation> viaL;

    /**
     * Each list gets its own new ArrayList, so getDirL, getGeoDataL, getJnyFltrL and getViaL
     * return an empty, modifiable list until replaced; one Boolean.FALSE reference fills the four
     * flags.
     */
    public HCIHimMatchFilterGroup() {
        this.dirL = new ArrayList<>();
        this.geoDataL = new ArrayList<>();
        this.jnyFltrL = new ArrayList<>();
        this.viaL = new ArrayList<>();
        Boolean falseValue = Boolean.FALSE;
        this.adjacentLocs = falseValue;
        this.allVias = falseValue;
        this.bidirect = falseValue;
        this.combineMode = HCIHimMatchFilterGroupCombineMode.UNION;
        this.realGraphMatchMode = HCIHimMatchRealGraphMatchMode.PLAN_REGION;
        this.unique = falseValue;
    }

    @Nullable
    public HCILocation getALoc() {
        return this.aLoc;
    }

    public Boolean getAdjacentLocs() {
        return this.adjacentLocs;
    }

    public Boolean getAllVias() {
        return this.allVias;
    }

    @Nullable
    public String getBDailyTime() {
        return this.bDailyTime;
    }

    @Nullable
    public String getBDate() {
        return this.bDate;
    }

    @Nullable
    public String getBTime() {
        return this.bTime;
    }

    public Boolean getBidirect() {
        return this.bidirect;
    }

    public HCIHimMatchFilterGroupCombineMode getCombineMode() {
        return this.combineMode;
    }

    @Nullable
    public HCILocation getDLoc() {
        return this.dLoc;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this group.
     */
    public List<HCILocation> getDirL() {
        return this.dirL;
    }

    @Nullable
    public String getEDailyTime() {
        return this.eDailyTime;
    }

    @Nullable
    public String getEDate() {
        return this.eDate;
    }

    @Nullable
    public String getETime() {
        return this.eTime;
    }

    public List<HCIGeoData> getGeoDataL() {
        return this.geoDataL;
    }

    @Nullable
    public HCILocation getILoc() {
        return this.iLoc;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return this.jnyFltrL;
    }

    public HCIHimMatchRealGraphMatchMode getRealGraphMatchMode() {
        return this.realGraphMatchMode;
    }

    @Nullable
    public HCIGeoRing getRing() {
        return this.ring;
    }

    @Nullable
    public String getSBits() {
        return this.sBits;
    }

    @Nullable
    public HCIHimMatchSingleJourneyFilter getSnglJnyFltr() {
        return this.snglJnyFltr;
    }

    public Boolean getUnique() {
        return this.unique;
    }

    public List<HCILocation> getViaL() {
        return this.viaL;
    }

    /**
     * Setters store references as given; passing null makes the matching getter return null, even
     * for fields the constructor filled.
     */
    public void setALoc(HCILocation aLoc) {
        this.aLoc = aLoc;
    }

    public void setAdjacentLocs(Boolean adjacentLocs) {
        this.adjacentLocs = adjacentLocs;
    }

    public void setAllVias(Boolean allVias) {
        this.allVias = allVias;
    }

    public void setBDailyTime(String bDailyTime) {
        this.bDailyTime = bDailyTime;
    }

    public void setBDate(String bDate) {
        this.bDate = bDate;
    }

    public void setBTime(String bTime) {
        this.bTime = bTime;
    }

    public void setBidirect(Boolean bidirect) {
        this.bidirect = bidirect;
    }

    public void setCombineMode(HCIHimMatchFilterGroupCombineMode combineMode) {
        this.combineMode = combineMode;
    }

    public void setDLoc(HCILocation dLoc) {
        this.dLoc = dLoc;
    }

    public void setDirL(List<HCILocation> dirL) {
        this.dirL = dirL;
    }

    public void setEDailyTime(String eDailyTime) {
        this.eDailyTime = eDailyTime;
    }

    public void setEDate(String eDate) {
        this.eDate = eDate;
    }

    public void setETime(String eTime) {
        this.eTime = eTime;
    }

    public void setGeoDataL(List<HCIGeoData> geoDataL) {
        this.geoDataL = geoDataL;
    }

    public void setILoc(HCILocation iLoc) {
        this.iLoc = iLoc;
    }

    public void setJnyFltrL(@NonNull List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setRealGraphMatchMode(HCIHimMatchRealGraphMatchMode realGraphMatchMode) {
        this.realGraphMatchMode = realGraphMatchMode;
    }

    public void setRing(HCIGeoRing ring) {
        this.ring = ring;
    }

    public void setSBits(String sBits) {
        this.sBits = sBits;
    }

    public void setSnglJnyFltr(HCIHimMatchSingleJourneyFilter snglJnyFltr) {
        this.snglJnyFltr = snglJnyFltr;
    }

    public void setUnique(Boolean unique) {
        this.unique = unique;
    }

    public void setViaL(List<HCILocation> viaL) {
        this.viaL = viaL;
    }
}
