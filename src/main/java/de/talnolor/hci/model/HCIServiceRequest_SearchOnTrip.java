/*
 * Holds the parameters of a search-on-trip request as a plain mutable bean whose every field
 * carries @HciField and is read and written only through its own getter and setter pair. Ten
 * location and filter lists start as empty ArrayLists. Every scalar field with an initializer also
 * has a @FieldAlias whose string spells out that same initial value. The remaining fields start
 * null, and exactly those have @Nullable getters. No method validates, copies or links fields to
 * one another, so setter calls may come in any order and any value, null included, is stored as
 * given.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_SearchOnTrip extends HCIServiceRequest {

    /**
     * Antivia Location List
     */
    @HciField
    private List<HCIAntiViaLocation> antiViaLocL = new ArrayList<>();
    /**
     * Arrival Location List
     */
    @HciField
    private List<HCILocation> arrLocL = new ArrayList<>();
    /**
     * Departure Location List
     */
    @HciField
    private List<HCILocation> depLocL = new ArrayList<>();
    /**
     * List of GIS filters
     */
    @HciField
    private List<HCIGisFilter> gisFltrL = new ArrayList<>();
    /**
     * List of GIS locations
     */
    @HciField
    private List<HCIGisLocation> gisLocL = new ArrayList<>();
    /**
     * List of GIS Preferredlocations
     */
    @HciField
    private List<HCIGisPreferredLocation> gisPrefLocL = new ArrayList<>();
    /**
     * List of Filters for Journeys
     */
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    /**
     * Preferred Location List
     */
    @HciField
    private List<HCILocation> prefLocL = new ArrayList<>();
    /**
     * Reconstruction List
     */
    @HciField
    private List<HCIReconstruction> reconL = new ArrayList<>();
    /**
     * Via Location List
     */
    @HciField
    private List<HCIViaLocation> viaLocL = new ArrayList<>();

    @FieldAlias("720")
    @ProfileFeature({
            "DB.R15.04.a",
            "DB.R15.06.a",
            "DB.R15.12.a",
            "DB.R15.12.b",
            "DB.R16.06.a",
            "DB.R16.08.a",
            "DB.R16.10.a",
            "DB.R16.12.a",
            "DB.R17.08.a",
            "DB.R17.10.a",
            "DB.R18.04.a",
            "DB.R18.04.b",
            "DB.R18.06.a",
            "DB.R18.06.b",
            "DB.R19.04.a",
            "DB.R19.06.a",
            "DB.R19.12.a",
            "DB.R20.08.a",
            "DB.R20.08.b",
            "DB.R20.10.a",
            "DB.R20.10.b",
            "DB.R20.12.a",
            "DB.R20.12.b",
            "DB.R21.06.a",
            "DB.R21.12.a",
            "DB.R22.04.a",
            "DB.R22.08.a"
    })
    @HciField
    private Integer cMZE = 720;
    /**
     * Starts at 0 and carries the same 27-entry list as cMZE; the six copies are identical now, so
     * an entry changed in one stays out of step with the others unless it is repeated in each.
     */
    @FieldAlias("0")
    @ProfileFeature({
            "DB.R15.04.a",
            "DB.R15.06.a",
            "DB.R15.12.a",
            "DB.R15.12.b",
            "DB.R16.06.a",
            "DB.R16.08.a",
            "DB.R16.10.a",
            "DB.R16.12.a",
            "DB.R17.08.a",
            "DB.R17.10.a",
            "DB.R18.04.a",
            "DB.R18.04.b",
            "DB.R18.06.a",
            "DB.R18.06.b",
            "DB.R19.04.a",
            "DB.R19.06.a",
            "DB.R19.12.a",
            "DB.R20.08.a",
            "DB.R20.08.b",
            "DB.R20.10.a",
            "DB.R20.10.b",
            "DB.R20.12.a",
            "DB.R20.12.b",
            "DB.R21.06.a",
            "DB.R21.12.a",
            "DB.R22.04.a",
            "DB.R22.08.a"
    })
    @HciField
    private Integer cTFS = 0;
    @HciField
    private HCIEcoParams ecoParams;
    /**
     * Null until set; with bfAndroidStart, bfIOSEnd and bfIOSStart it forms four separate strings,
     * and nothing in this class ties a start value to its end value.
     */
    @ProfileFeature({
            "DB.R15.04.a",
            "DB.R15.06.a",
            "DB.R15.12.a",
            "DB.R15.12.b",
            "DB.R16.06.a",
            "DB.R16.08.a",
            "DB.R16.10.a",
            "DB.R16.12.a",
            "DB.R17.08.a",
            "DB.R17.10.a",
            "DB.R18.04.a",
            "DB.R18.04.b",
            "DB.R18.06.a",
            "DB.R18.06.b",
            "DB.R19.04.a",
            "DB.R19.06.a",
            "DB.R19.12.a",
            "DB.R20.08.a",
            "DB.R20.08.b",
            "DB.R20.10.a",
            "DB.R20.10.b",
            "DB.R20.12.a",
            "DB.R20.12.b",
            "DB.R21.06.a",
            "DB.R21.12.a",
            "DB.R22.04.a",
            "DB.R22.08.a"
    })
    @HciField
    private String bfAndroidEnd;
    /**
     * Setting this leaves bfAndroidEnd and the two iOS strings untouched; each of the four is
     * stored on its own.
     */
    @ProfileFeature({
            "DB.R15.04.a",
            "DB.R15.06.a",
            "DB.R15.12.a",
            "DB.R15.12.b",
            "DB.R16.06.a",
            "DB.R16.08.a",
            "DB.R16.10.a",
            "DB.R16.12.a",
            "DB.R17.08.a",
            "DB.R17.10.a",
            "DB.R18.04.a",
            "DB.R18.04.b",
            "DB.R18.06.a",
            "DB.R18.06.b",
            "DB.R19.04.a",
            "DB.R19.06.a",
            "DB.R19.12.a",
            "DB.R20.08.a",
            "DB.R20.08.b",
            "DB.R20.10.a",
            "DB.R20.10.b",
            "DB.R20.12.a",
            "DB.R20.12.b",
            "DB.R21.06.a",
            "DB.R21.12.a",
            "DB.R22.04.a",
            "DB.R22.08.a"
    })
    @HciField
    private String bfAndroidStart;
    @ProfileFeature({
            "DB.R15.04.a",
            "DB.R15.06.a",
            "DB.R15.12.a",
            "DB.R15.12.b",
            "DB.R16.06.a",
            "DB.R16.08.a",
            "DB.R16.10.a",
            "DB.R16.12.a",
            "DB.R17.08.a",
            "DB.R17.10.a",
            "DB.R18.04.a",
            "DB.R18.04.b",
            "DB.R18.06.a",
            "DB.R18.06.b",
            "DB.R19.04.a",
            "DB.R19.06.a",
            "DB.R19.12.a",
            "DB.R20.08.a",
            "DB.R20.08.b",
            "DB.R20.10.a",
            "DB.R20.10.b",
            "DB.R20.12.a",
            "DB.R20.12.b",
            "DB.R21.06.a",
            "DB.R21.12.a",
            "DB.R22.04.a",
            "DB.R22.08.a"
    })
    @HciField
    private String bfIOSEnd;
    @ProfileFeature({
            "DB.R15.04.a",
            "DB.R15.06.a",
            "DB.R15.12.a",
            "DB.R15.12.b",
            "DB.R16.06.a",
            "DB.R16.08.a",
            "DB.R16.10.a",
            "DB.R16.12.a",
            "DB.R17.08.a",
            "DB.R17.10.a",
            "DB.R18.04.a",
            "DB.R18.04.b",
            "DB.R18.06.a",
            "DB.R18.06.b",
            "DB.R19.04.a",
            "DB.R19.06.a",
            "DB.R19.12.a",
            "DB.R20.08.a",
            "DB.R20.08.b",
            "DB.R20.10.a",
            "DB.R20.10.b",
            "DB.R20.12.a",
            "DB.R20.12.b",
            "DB.R21.06.a",
            "DB.R21.12.a",
            "DB.R22.04.a",
            "DB.R22.08.a"
    })
    @HciField
    private String bfIOSStart;

    /**
     * Starts at the STD constant of HCIChangeTimeProfile, and the alias "STD" is that constant's
     * name.
     */
    @FieldAlias("STD")
    @HciField
    private HCIChangeTimeProfile chgTimeProfile = HCIChangeTimeProfile.STD;
    @FieldAlias("false")
    @HciField
    private Boolean economic = false;
    @FieldAlias("false")
    @ProfileFeature({
            "OEBB.2",
            "OEBB.3",
            "OEBB.4",
            "OEBB.5",
            "OEBB.6",
            "OEBB.7",
            "OEBB.8",
            "OEBB.9",
            "OEBB.10",
            "OEBB.11",
            "OEBB.12",
            "OEBB.13"
    })
    @HciField
    private Boolean einfachRaus = false;
    /**
     * Defaults to 0, while minChgTime, maxChgTime and supplChgTime default to -1, so the four
     * change-time integers do not share one starting value.
     */
    @FieldAlias("0")
    @HciField
    private Integer extChgTime = 0;
    /**
     * Fields whose names begin with "get" produce accessor pairs with a doubled prefix, for
     * example getGetAltCoordinates() and setGetAltCoordinates(Boolean), so searches for the field
     * name alone will not find them.
     */
    @FieldAlias("false")
    @HciField
    private Boolean getAltCoordinates = false;
    @FieldAlias("false")
    @HciField
    private Boolean getAnnotations = false;
    @FieldAlias("false")
    @HciField
    private Boolean getEco = false;
    @FieldAlias("false")
    @HciField
    private Boolean getEcoCmp =false;
    @FieldAlias("false")
    @HciField
    private Boolean getIST = false;
    @FieldAlias("false")
    @HciField
    private Boolean getIV = false;
    @FieldAlias("false")
    @HciField
    private Boolean getJourneyBounds = false;
    @FieldAlias("false")
    @HciField
    private Boolean getLastPass = false;
    /**
     * One of five Boolean fields that start true, with getTariff, outFrwd, retFrwd and
     * sotEnablePeriodSearch; every other Boolean field starts false.
     */
    @FieldAlias("true")
    @HciField
    private Boolean getPT = true;
    /**
     * Return the passlist
     */
    @FieldAlias("false")
    @HciField
    private Boolean getPasslist = false;
    /**
     * get polyline
     */
    @FieldAlias("false")
    @HciField
    private Boolean getPolyline = false;
    /**
     * Independent of getTrainComposition below; both start false, and nothing here stops both from
     * being true at once.
     */
    @FieldAlias("false")
    @HciField
    private Boolean getSimpleTrainComposition = false;
    /**
     * get tariffs
     */
    @FieldAlias("true")
    @HciField
    private Boolean getTariff = true;
    /**
     * get train composition
     */
    @FieldAlias("false")
    @HciField
    private Boolean getTrainComposition = false;
    @FieldAlias("false")
    @HciField
    private Boolean indoor = false;
    /**
     * Null until setJid is called; it has no alias or default, unlike most scalar fields in this
     * request.
     */
    @HciField
    private String jid;
    @FieldAlias("false")
    @HciField
    private Boolean liveSearch = false;
    @HciField
    private HCILocationData locData;
    /**
     * Starts at 1000, the value its alias repeats, while maxChgTime and minChgTime below start at
     * -1.
     */
    @FieldAlias("1000")
    @HciField
    private Integer maxChg = 1000;
    @FieldAlias("-1")
    @HciField
    private Integer maxChgTime = -1;
    @FieldAlias("-1")
    @HciField
    private Integer minChgTime = -1;
    /**
     * numB starts at 0 and numF at 3; the two are separate fields, and no code here relates one
     * count to the other.
     */
    @FieldAlias("0")
    @HciField
    private Integer numB = 0;
    @FieldAlias("3")
    @HciField
    private Integer numF = 3;
    @HciField
    private String program;
    @ProfileFeature({
            "RMV.10",
            "RMV.11",
            "RMV.12"
    })
    @HciField
    private String rmvDistributionChannel;
    @FieldAlias("true")
    @HciField
    private Boolean outFrwd = true;
    /**
     * Starts at 60; periodMaxCons below starts at 10, and the two are set independently.
     */
    @FieldAlias("60")
    @HciField
    private Integer period = 60;
    @FieldAlias("10")
    @HciField
    private Integer periodMaxCons = 10;
    @FieldAlias("false")
    @HciField
    private Boolean polySplitting = false;
    /**
     * Starts at the STD constant of HCIPTSearchMode, matching its alias, whereas sotMode below has
     * no default.
     */
    @FieldAlias("STD")
    @HciField
    private HCIPTSearchMode pt = HCIPTSearchMode.STD;
    @FieldAlias("true")
    @HciField
    private Boolean retFrwd = true;
    @HciField
    private HCISearchOnTripMode sotMode;
    @FieldAlias("true")
    @HciField
    private Boolean sotEnablePeriodSearch = true;
    @HciField
    private HCISotTransitionPoint sotTransitionPoint;
    /**
     * Starts at -1, the same value as minChgTime and maxChgTime.
     */
    @FieldAlias("-1")
    @HciField
    private Integer supplChgTime = -1;
    /**
     * Starts null even though getTariff starts true; no code here requires one of them when the
     * other is set.
     */
    @HciField
    private HCITariffRequest trfReq;
    /**
     * Last of the flags defaulting to false; its alias "false" repeats that initializer.
     */
    @FieldAlias("false")
    @HciField
    private Boolean ushrp = false;

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this request
     * directly.
     */
    public List<HCIAntiViaLocation> getAntiViaLocL() {
        return antiViaLocL;
    }

    public void setAntiViaLocL(List<HCIAntiViaLocation> antiViaLocL) {
        this.antiViaLocL = antiViaLocL;
    }

    public List<HCILocation> getArrLocL() {
        return arrLocL;
    }

    public void setArrLocL(List<HCILocation> arrLocL) {
        this.arrLocL = arrLocL;
    }

    @Nullable
    public String getBfAndroidEnd() {
        return bfAndroidEnd;
    }

    public void setBfAndroidEnd(String bfAndroidEnd) {
        this.bfAndroidEnd = bfAndroidEnd;
    }

    @Nullable
    public String getBfAndroidStart() {
        return bfAndroidStart;
    }

    public void setBfAndroidStart(String bfAndroidStart) {
        this.bfAndroidStart = bfAndroidStart;
    }

    @Nullable
    public String getBfIOSEnd() {
        return bfIOSEnd;
    }

    public void setBfIOSEnd(String bfIOSEnd) {
        this.bfIOSEnd = bfIOSEnd;
    }

    @Nullable
    public String getBfIOSStart() {
        return bfIOSStart;
    }

    public void setBfIOSStart(String bfIOSStart) {
        this.bfIOSStart = bfIOSStart;
    }

    /**
     * The accessor name capitalises the whole field name, giving getCMZE and setCMZE; the return
     * value is a boxed Integer, so unboxing it after setCMZE(null) throws NullPointerException.
     */
    public Integer getCMZE() {
        return cMZE;
    }

    public void setCMZE(Integer cMZE) {
        this.cMZE = cMZE;
    }

    /**
     * Returns 0 unless setCTFS stored another value, null included.
     */
    public Integer getCTFS() {
        return cTFS;
    }

    public void setCTFS(Integer cTFS) {
        this.cTFS = cTFS;
    }

    public HCIChangeTimeProfile getChgTimeProfile() {
        return chgTimeProfile;
    }

    public void setChgTimeProfile(HCIChangeTimeProfile chgTimeProfile) {
        this.chgTimeProfile = chgTimeProfile;
    }

    public List<HCILocation> getDepLocL() {
        return depLocL;
    }

    public void setDepLocL(List<HCILocation> depLocL) {
        this.depLocL = depLocL;
    }

    /**
     * Returns null until setEcoParams stores a value.
     */
    @Nullable
    public HCIEcoParams getEcoParams() {
        return ecoParams;
    }

    public void setEcoParams(HCIEcoParams ecoParams) {
        this.ecoParams = ecoParams;
    }

    public Boolean getEconomic() {
        return economic;
    }

    public void setEconomic(Boolean economic) {
        this.economic = economic;
    }

    public Boolean getEinfachRaus() {
        return einfachRaus;
    }

    public void setEinfachRaus(Boolean einfachRaus) {
        this.einfachRaus = einfachRaus;
    }

    public Integer getExtChgTime() {
        return extChgTime;
    }

    public void setExtChgTime(Integer extChgTime) {
        this.extChgTime = extChgTime;
    }

    /**
     * Follows the doubled "get" prefix pattern, returning false until setGetAltCoordinates stores
     * another value.
     */
    public Boolean getGetAltCoordinates() {
        return getAltCoordinates;
    }

    public void setGetAltCoordinates(Boolean getAltCoordinates) {
        this.getAltCoordinates = getAltCoordinates;
    }

    public Boolean getGetAnnotations() {
        return getAnnotations;
    }

    public void setGetAnnotations(Boolean getAnnotations) {
        this.getAnnotations = getAnnotations;
    }

    public Boolean getGetEco() {
        return getEco;
    }

    public void setGetEco(Boolean getEco) {
        this.getEco = getEco;
    }

    public Boolean getGetEcoCmp() {
        return getEcoCmp;
    }

    public void setGetEcoCmp(Boolean getEcoCmp) {
        this.getEcoCmp = getEcoCmp;
    }

    public Boolean getGetIST() {
        return getIST;
    }

    public void setGetIST(Boolean getIST) {
        this.getIST = getIST;
    }

    public Boolean getGetIV() {
        return getIV;
    }

    public void setGetIV(Boolean getIV) {
        this.getIV = getIV;
    }

    public Boolean getGetJourneyBounds() {
        return getJourneyBounds;
    }

    public void setGetJourneyBounds(Boolean getJourneyBounds) {
        this.getJourneyBounds = getJourneyBounds;
    }

    public Boolean getGetLastPass() {
        return getLastPass;
    }

    public void setGetLastPass(Boolean getLastPass) {
        this.getLastPass = getLastPass;
    }

    /**
     * Returns true by default, one of the five Boolean fields that start true.
     */
    public Boolean getGetPT() {
        return getPT;
    }

    public void setGetPT(Boolean getPT) {
        this.getPT = getPT;
    }

    public Boolean getGetPasslist() {
        return getPasslist;
    }

    public void setGetPasslist(Boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    public Boolean getGetPolyline() {
        return getPolyline;
    }

    public void setGetPolyline(Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public Boolean getGetSimpleTrainComposition() {
        return getSimpleTrainComposition;
    }

    public void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition) {
        this.getSimpleTrainComposition = getSimpleTrainComposition;
    }

    public Boolean getGetTariff() {
        return getTariff;
    }

    public void setGetTariff(Boolean getTariff) {
        this.getTariff = getTariff;
    }

    public Boolean getGetTrainComposition() {
        return getTrainComposition;
    }

    public void setGetTrainComposition(Boolean getTrainComposition) {
        this.getTrainComposition = getTrainComposition;
    }

    public List<HCIGisFilter> getGisFltrL() {
        return gisFltrL;
    }

    public void setGisFltrL(List<HCIGisFilter> gisFltrL) {
        this.gisFltrL = gisFltrL;
    }

    public List<HCIGisLocation> getGisLocL() {
        return gisLocL;
    }

    public void setGisLocL(List<HCIGisLocation> gisLocL) {
        this.gisLocL = gisLocL;
    }

    public List<HCIGisPreferredLocation> getGisPrefLocL() {
        return gisPrefLocL;
    }

    public void setGisPrefLocL(List<HCIGisPreferredLocation> gisPrefLocL) {
        this.gisPrefLocL = gisPrefLocL;
    }

    public Boolean getIndoor() {
        return indoor;
    }

    public void setIndoor(Boolean indoor) {
        this.indoor = indoor;
    }

    /**
     * Returns null until setJid runs; setJid(null) restores that state.
     */
    @Nullable
    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public Boolean getLiveSearch() {
        return liveSearch;
    }

    public void setLiveSearch(Boolean liveSearch) {
        this.liveSearch = liveSearch;
    }

    @Nullable
    public HCILocationData getLocData() {
        return locData;
    }

    public void setLocData(HCILocationData locData) {
        this.locData = locData;
    }

    /**
     * Returns the boxed default 1000 unless replaced; any Integer, negative or null, is accepted
     * by setMaxChg without checks.
     */
    public Integer getMaxChg() {
        return maxChg;
    }

    public void setMaxChg(Integer maxChg) {
        this.maxChg = maxChg;
    }

    /**
     * Returns -1 until setMaxChgTime stores another value.
     */
    public Integer getMaxChgTime() {
        return maxChgTime;
    }

    public void setMaxChgTime(Integer maxChgTime) {
        this.maxChgTime = maxChgTime;
    }

    public Integer getMinChgTime() {
        return minChgTime;
    }

    public void setMinChgTime(Integer minChgTime) {
        this.minChgTime = minChgTime;
    }

    public Integer getNumB() {
        return numB;
    }

    public void setNumB(Integer numB) {
        this.numB = numB;
    }

    public Integer getNumF() {
        return numF;
    }

    public void setNumF(Integer numF) {
        this.numF = numF;
    }

    @Nullable
    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    @Nullable
    public String getRmvDistributionChannel() {
        return rmvDistributionChannel;
    }

    public void setRmvDistributionChannel(String rmvDistributionChannel) {
        this.rmvDistributionChannel = rmvDistributionChannel;
    }

    public Boolean getOutFrwd() {
        return outFrwd;
    }

    public void setOutFrwd(Boolean outFrwd) {
        this.outFrwd = outFrwd;
    }

    /**
     * Returns 60 by default; setPeriod stores any Integer without a range check.
     */
    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public Integer getPeriodMaxCons() {
        return periodMaxCons;
    }

    public void setPeriodMaxCons(Integer periodMaxCons) {
        this.periodMaxCons = periodMaxCons;
    }

    public Boolean getPolySplitting() {
        return polySplitting;
    }

    public void setPolySplitting(Boolean polySplitting) {
        this.polySplitting = polySplitting;
    }

    public List<HCILocation> getPrefLocL() {
        return prefLocL;
    }

    public void setPrefLocL(List<HCILocation> prefLocL) {
        this.prefLocL = prefLocL;
    }

    public HCIPTSearchMode getPt() {
        return pt;
    }

    public void setPt(HCIPTSearchMode pt) {
        this.pt = pt;
    }

    public List<HCIReconstruction> getReconL() {
        return reconL;
    }

    public void setReconL(List<HCIReconstruction> reconL) {
        this.reconL = reconL;
    }

    public Boolean getRetFrwd() {
        return retFrwd;
    }

    public void setRetFrwd(Boolean retFrwd) {
        this.retFrwd = retFrwd;
    }

    /**
     * Returns null until setSotMode runs, since sotMode has no initializer.
     */
    @Nullable
    public HCISearchOnTripMode getSotMode() {
        return sotMode;
    }

    public void setSotMode(HCISearchOnTripMode sotMode) {
        this.sotMode = sotMode;
    }

    public Boolean getSotEnablePeriodSearch() {
        return sotEnablePeriodSearch;
    }

    public void setSotEnablePeriodSearch(Boolean sotEnablePeriodSearch) {
        this.sotEnablePeriodSearch = sotEnablePeriodSearch;
    }

    /**
     * Returns null until setSotTransitionPoint stores a value.
     */
    @Nullable
    public HCISotTransitionPoint getSotTransitionPoint() {
        return sotTransitionPoint;
    }

    public void setSotTransitionPoint(HCISotTransitionPoint sotTransitionPoint) {
        this.sotTransitionPoint = sotTransitionPoint;
    }

    public Integer getSupplChgTime() {
        return supplChgTime;
    }

    public void setSupplChgTime(Integer supplChgTime) {
        this.supplChgTime = supplChgTime;
    }

    /**
     * Returns null by default; the tariff flag read by getGetTariff is stored separately and is
     * not updated by setTrfReq.
     */
    @Nullable
    public HCITariffRequest getTrfReq() {
        return trfReq;
    }

    public void setTrfReq(HCITariffRequest trfReq) {
        this.trfReq = trfReq;
    }

    public Boolean getUshrp() {
        return ushrp;
    }

    public void setUshrp(Boolean ushrp) {
        this.ushrp = ushrp;
    }

    /**
     * Like the other list getters, hands out the live ArrayList created at construction, or
     * whatever list the last setViaLocL call stored.
     */
    public List<HCIViaLocation> getViaLocL() {
        return viaLocL;
    }

    /**
     * Replaces the whole via list by reference; earlier references obtained from getViaLocL keep
     * pointing to the old list.
     */
    public void setViaLocL(List<HCIViaLocation> viaLocL) {
        this.viaLocL = viaLocL;
    }
}
