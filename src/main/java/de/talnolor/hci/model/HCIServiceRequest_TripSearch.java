/*
 * A mutable request object holding the parameters of a trip search: location and filter lists,
 * boolean switches, integer limits, enum choices and optional strings or nested objects, each
 * field marked @HciField. The class holds state only. No accessor reads or checks any field but
 * its own, so any rule linking two fields is left to the code that fills or reads the object.
 * Fields fall into three groups: lists that start empty, scalars whose initializer is repeated as
 * a @FieldAlias string, and optional values that start null. Callers create it with the
 * no-argument constructor and then call setters in any order.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds only field storage and plain get/set pairs to HCIServiceRequest; nothing here overrides or
 * calls a parent method.
 */
public class HCIServiceRequest_TripSearch extends HCIServiceRequest {
    /**
     * Every list field starts as a fresh empty ArrayList rather than null. A new request therefore
     * returns an empty list from its getter, and callers can add elements through that getter
     * without calling the setter first.
     */
    @HciField
    private List<HCIAntiViaLocation> antiViaLocL = new ArrayList<>();
    @HciField
    private List<HCILocation> arrLocL = new ArrayList<>();
    @HciField
    private List<HCIRoutingPreselection> backPreselectionL = new ArrayList<>();
    @HciField
    private List<HCIBlockedEdge> blockedEdgeL = new ArrayList<>();
    @HciField
    private List<HCILocation> depLocL = new ArrayList<>();
    @HciField
    private List<HCIRoutingPreselection> frontPreselectionL = new ArrayList<>();
    @HciField
    private List<HCIGisFilter> gisFltrL = new ArrayList<>();
    @HciField
    private List<HCIGisLocation> gisLocL = new ArrayList<>();
    @HciField
    private List<HCIGisPreferredLocation> gisPrefLocL = new ArrayList<>();
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    /**
     * outReconL and retReconL hold the same element type as the single searchContext field further
     * down. The two lists start empty, while searchContext starts null.
     */
    @HciField
    private List<HCIReconstruction> outReconL = new ArrayList<>();
    @HciField
    private List<HCILocation> prefLocL = new ArrayList<>();
    @HciField
    private List<HCIReconstruction> retReconL = new ArrayList<>();
    @HciField
    private List<HCIViaLocation> viaLocL = new ArrayList<>();
    @FieldAlias("true")
    @HciField
    private Boolean allowEquiTypeF = true;
    @FieldAlias("10")
    @HciField
    private Integer cFGZ = 10;
    @FieldAlias("10")
    @HciField
    private Integer cFLZ = 10;
    /**
     * This list of 27 profile identifiers is repeated word for word on cTFS, bfIOSStart, bfIOSEnd,
     * bfAndroidStart and bfAndroidEnd. Changing one copy leaves the other five unchanged.
     */
    @FieldAlias("720")
    @HciField
    @ProfileFeature({
            "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a",
            "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a",
            "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a",
            "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a",
            "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a",
            "DB.R22.04.a", "DB.R22.08.a"
    })
    private Integer cMZE = 720;
    @FieldAlias("5")
    @HciField
    private Integer cNRA = 5;
    @FieldAlias("5")
    @HciField
    private Integer cNUH = 5;
    @FieldAlias("5")
    @HciField
    private Integer cNUMH = 5;
    @FieldAlias("5")
    @HciField
    private Integer cNVOR = 5;
    @FieldAlias("15")
    @HciField
    private Integer cOFFERR = 15;
    @FieldAlias("10")
    @HciField
    private Integer cRFRA = 10;
    /**
     * Defaults to zero, unlike the neighbouring c-prefixed integers, which start at 5, 10, 15, 120
     * or 720. It carries the same 27-entry profile list as cMZE.
     */
    @FieldAlias("0")
    @HciField
    @ProfileFeature({
            "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a",
            "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a",
            "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a",
            "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a",
            "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a",
            "DB.R22.04.a", "DB.R22.08.a"
    })
    private Integer cTFS = 0;
    @FieldAlias("10")
    @HciField
    private Integer cVLKURZ = 10;
    @FieldAlias("120")
    @HciField
    private Integer cVLMITTEL = 120;
    /**
     * The alias "STD" is the name of the enum constant assigned here, not a number or boolean
     * literal.
     */
    @FieldAlias("STD")
    @HciField
    private HCIChangeTimeProfile chgTimeProfile = HCIChangeTimeProfile.STD;
    @FieldAlias("false")
    @HciField
    private Boolean disableDurOpt = false;
    @FieldAlias("false")
    @HciField
    private Boolean economic = false;
    /**
     * Carries twelve profile identifiers from a single family, numbered 2 through 13.
     */
    @FieldAlias("false")
    @HciField
    @ProfileFeature({
            "OEBB.2", "OEBB.3", "OEBB.4", "OEBB.5", "OEBB.6", "OEBB.7", "OEBB.8",
            "OEBB.9", "OEBB.10", "OEBB.11", "OEBB.12", "OEBB.13"
    })
    private Boolean einfachRaus = false;
    @FieldAlias("0")
    @HciField
    private Integer extChgTime = 0;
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
    private Boolean getEcoCmp = false;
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
    @FieldAlias("true")
    @HciField
    private Boolean getPT = true;
    @FieldAlias("false")
    @HciField
    private Boolean getPasslist = false;
    @FieldAlias("false")
    @HciField
    private Boolean getPolyline = false;
    @FieldAlias("false")
    @HciField
    private Boolean getSimpleTrainComposition = false;
    @FieldAlias("true")
    @HciField
    private Boolean getTariff = true;
    @FieldAlias("true")
    @HciField
    private Boolean getTrafficMsg = true;
    @FieldAlias("false")
    @HciField
    private Boolean getTrainComposition = false;
    @FieldAlias("false")
    @HciField
    private Boolean indoor = false;
    @FieldAlias("false")
    @HciField
    private Boolean liveSearch = false;
    /**
     * A boxed Integer like the other counters here, so a setter can store null in it as well as a
     * number.
     */
    @FieldAlias("1000")
    @HciField
    private Integer maxChg = 1000;
    /**
     * maxChgTime, minChgTime, supplChgTime and periodMaxCons start at -1, while extChgTime, numB,
     * period, outPeriod and retPeriod start at 0. Keep these two default groups apart when adding
     * a field with a similar name.
     */
    @FieldAlias("-1")
    @HciField
    private Integer maxChgTime = -1;
    @FieldAlias("-1")
    @HciField
    private Integer minChgTime = -1;
    @FieldAlias("0")
    @HciField
    private Integer numB = 0;
    /**
     * numF starts at 3 and numB at 0, so a fresh request differs in these two counts.
     */
    @FieldAlias("3")
    @HciField
    private Integer numF = 3;
    @FieldAlias("true")
    @HciField
    private Boolean outFrwd = true;
    /**
     * outPeriod and retPeriod carry the same single profile identifier, while the plain period
     * field above carries none.
     */
    @FieldAlias("0")
    @HciField
    @ProfileFeature("IR.1")
    private Integer outPeriod = 0;
    @FieldAlias("0")
    @HciField
    private Integer period = 0;
    @FieldAlias("false")
    @HciField
    private Boolean periodCombine = false;
    /**
     * Only this one of the three periodCombine flags is tied to a profile identifier.
     */
    @FieldAlias("false")
    @HciField
    @ProfileFeature("SBB.ZPS.1")
    private Boolean periodCombineDep = false;
    @FieldAlias("false")
    @HciField
    private Boolean periodCombineProducts = false;
    @FieldAlias("-1")
    @HciField
    private Integer periodMaxCons = -1;
    @FieldAlias("false")
    @HciField
    private Boolean polySplitting = false;
    @FieldAlias("STD")
    @HciField
    private HCIPTSearchMode pt = HCIPTSearchMode.STD;
    @FieldAlias("true")
    @HciField
    private Boolean retFrwd = true;
    @FieldAlias("0")
    @HciField
    @ProfileFeature("IR.1")
    private Integer retPeriod = 0;
    @FieldAlias("-1")
    @HciField
    private Integer supplChgTime = -1;
    @FieldAlias("false")
    @HciField
    private Boolean ushrp = false;
    @FieldAlias("false")
    @HciField
    private Boolean withICTAlternatives = false;
    @HciField
    private Integer freq;
    /**
     * The dates and times (outDate, outTime, retDate, retTime) are kept as raw Strings. No format
     * is parsed or checked anywhere in this class.
     */
    @HciField
    private String outDate;
    @HciField
    private HCIEcoParams ecoParams;
    /**
     * Tied to three profile identifiers, numbered 10 to 12 in one family.
     */
    @HciField
    @ProfileFeature({
            "RMV.10", "RMV.11", "RMV.12"
    })
    private String rmvDistributionChannel;
    /**
     * Start and end are stored as separate optional strings. Nothing here requires both to be set
     * together or compares their values.
     */
    @HciField
    @ProfileFeature({
            "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a",
            "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a",
            "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a",
            "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a",
            "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a",
            "DB.R22.04.a", "DB.R22.08.a"
    })
    private String bfIOSStart;
    @HciField
    @ProfileFeature({
            "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a",
            "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a",
            "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a",
            "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a",
            "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a",
            "DB.R22.04.a", "DB.R22.08.a"
    })
    private String bfIOSEnd;
    @HciField
    @ProfileFeature({
            "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a",
            "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a",
            "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a",
            "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a",
            "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a",
            "DB.R22.04.a", "DB.R22.08.a"
    })
    private String bfAndroidStart;
    @HciField
    @ProfileFeature({
            "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a",
            "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a",
            "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a",
            "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a",
            "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a",
            "DB.R22.04.a", "DB.R22.08.a"
    })
    private String bfAndroidEnd;
    @HciField
    private String ctxScr;
    @HciField
    private String outTime;
    @HciField
    private String program;
    @HciField
    private String retDate;
    @HciField
    private String retTime;
    @HciField
    private HCIReconstruction searchContext;
    @HciField
    private HCITariffRequest trfReq;

    /**
     * Does no work itself. All default values come from the field initializers, which run before
     * this body.
     */
    public HCIServiceRequest_TripSearch() {
    }

    /**
     * Returns the boxed Boolean. A caller that unboxes it, for example in an if condition, gets a
     * NullPointerException if null was stored through setAllowEquiTypeF.
     */
    public Boolean getAllowEquiTypeF() {
        return allowEquiTypeF;
    }

    /**
     * Returns the stored list itself, not a copy, so elements added or removed by the caller
     * change this request directly.
     */
    public List<HCIAntiViaLocation> getAntiViaLocL() {
        return antiViaLocL;
    }

    public List<HCILocation> getArrLocL() {
        return arrLocL;
    }

    public List<HCIRoutingPreselection> getBackPreselectionL() {
        return backPreselectionL;
    }

    /**
     * Returns null until setBfAndroidEnd is called, because the field has no initializer.
     */
    @Nullable
    public String getBfAndroidEnd() {
        return bfAndroidEnd;
    }

    @Nullable
    public String getBfAndroidStart() {
        return bfAndroidStart;
    }

    @Nullable
    public String getBfIOSEnd() {
        return bfIOSEnd;
    }

    @Nullable
    public String getBfIOSStart() {
        return bfIOSStart;
    }

    public List<HCIBlockedEdge> getBlockedEdgeL() {
        return blockedEdgeL;
    }

    /**
     * The c-prefixed getters return boxed Integers. With defaults untouched, getCFGZ returns 10,
     * getCMZE returns 720 and getCTFS returns 0.
     */
    public Integer getCFGZ() {
        return cFGZ;
    }

    public Integer getCFLZ() {
        return cFLZ;
    }

    public Integer getCMZE() {
        return cMZE;
    }

    public Integer getCNRA() {
        return cNRA;
    }

    public Integer getCNUH() {
        return cNUH;
    }

    public Integer getCNUMH() {
        return cNUMH;
    }

    public Integer getCNVOR() {
        return cNVOR;
    }

    public Integer getCOFFERR() {
        return cOFFERR;
    }

    public Integer getCRFRA() {
        return cRFRA;
    }

    public Integer getCTFS() {
        return cTFS;
    }

    public Integer getCVLKURZ() {
        return cVLKURZ;
    }

    public Integer getCVLMITTEL() {
        return cVLMITTEL;
    }

    public HCIChangeTimeProfile getChgTimeProfile() {
        return chgTimeProfile;
    }

    @Nullable
    public String getCtxScr() {
        return ctxScr;
    }

    /**
     * A fresh request returns an empty list here, not null, unless setDepLocL replaced the list.
     */
    public List<HCILocation> getDepLocL() {
        return depLocL;
    }

    public Boolean getDisableDurOpt() {
        return disableDurOpt;
    }

    @Nullable
    public HCIEcoParams getEcoParams() {
        return ecoParams;
    }

    public Boolean getEconomic() {
        return economic;
    }

    public Boolean getEinfachRaus() {
        return einfachRaus;
    }

    public Integer getExtChgTime() {
        return extChgTime;
    }

    /**
     * Unlike period, which starts at 0, freq starts null, so callers must check it before
     * unboxing.
     */
    @Nullable
    public Integer getFreq() {
        return freq;
    }

    public List<HCIRoutingPreselection> getFrontPreselectionL() {
        return frontPreselectionL;
    }

    public Boolean getGetAltCoordinates() {
        return getAltCoordinates;
    }

    public Boolean getGetAnnotations() {
        return getAnnotations;
    }

    public Boolean getGetEco() {
        return getEco;
    }

    public Boolean getGetEcoCmp() {
        return getEcoCmp;
    }

    public Boolean getGetIST() {
        return getIST;
    }

    public Boolean getGetIV() {
        return getIV;
    }

    public Boolean getGetJourneyBounds() {
        return getJourneyBounds;
    }

    public Boolean getGetLastPass() {
        return getLastPass;
    }

    public Boolean getGetPT() {
        return getPT;
    }

    public Boolean getGetPasslist() {
        return getPasslist;
    }

    public Boolean getGetPolyline() {
        return getPolyline;
    }

    public Boolean getGetSimpleTrainComposition() {
        return getSimpleTrainComposition;
    }

    public Boolean getGetTariff() {
        return getTariff;
    }

    public Boolean getGetTrafficMsg() {
        return getTrafficMsg;
    }

    public Boolean getGetTrainComposition() {
        return getTrainComposition;
    }

    public List<HCIGisFilter> getGisFltrL() {
        return gisFltrL;
    }

    public List<HCIGisLocation> getGisLocL() {
        return gisLocL;
    }

    public List<HCIGisPreferredLocation> getGisPrefLocL() {
        return gisPrefLocL;
    }

    public Boolean getIndoor() {
        return indoor;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public Boolean getLiveSearch() {
        return liveSearch;
    }

    /**
     * Returns 1000 until changed by setMaxChg.
     */
    public Integer getMaxChg() {
        return maxChg;
    }

    public Integer getMaxChgTime() {
        return maxChgTime;
    }

    public Integer getMinChgTime() {
        return minChgTime;
    }

    public Integer getNumB() {
        return numB;
    }

    public Integer getNumF() {
        return numF;
    }

    @Nullable
    public String getOutDate() {
        return outDate;
    }

    public Boolean getOutFrwd() {
        return outFrwd;
    }

    /**
     * Returns 0 on a fresh request, the same starting value as getRetPeriod and getPeriod.
     */
    public Integer getOutPeriod() {
        return outPeriod;
    }

    public List<HCIReconstruction> getOutReconL() {
        return outReconL;
    }

    @Nullable
    public String getOutTime() {
        return outTime;
    }

    public Integer getPeriod() {
        return period;
    }

    public Boolean getPeriodCombine() {
        return periodCombine;
    }

    public Boolean getPeriodCombineDep() {
        return periodCombineDep;
    }

    public Boolean getPeriodCombineProducts() {
        return periodCombineProducts;
    }

    public Integer getPeriodMaxCons() {
        return periodMaxCons;
    }

    public Boolean getPolySplitting() {
        return polySplitting;
    }

    public List<HCILocation> getPrefLocL() {
        return prefLocL;
    }

    @Nullable
    public String getProgram() {
        return program;
    }

    public HCIPTSearchMode getPt() {
        return pt;
    }

    @Nullable
    public String getRetDate() {
        return retDate;
    }

    public Boolean getRetFrwd() {
        return retFrwd;
    }

    public Integer getRetPeriod() {
        return retPeriod;
    }

    public List<HCIReconstruction> getRetReconL() {
        return retReconL;
    }

    @Nullable
    public String getRetTime() {
        return retTime;
    }

    @Nullable
    public String getRmvDistributionChannel() {
        return rmvDistributionChannel;
    }

    /**
     * Returns null until setSearchContext is called, although outReconL and retReconL of the same
     * element type start as empty lists.
     */
    @Nullable
    public HCIReconstruction getSearchContext() {
        return searchContext;
    }

    public Integer getSupplChgTime() {
        return supplChgTime;
    }

    @Nullable
    public HCITariffRequest getTrfReq() {
        return trfReq;
    }

    public Boolean getUshrp() {
        return ushrp;
    }

    /**
     * Returns the live list, so an element added through this getter is part of the request with
     * no setter call.
     */
    public List<HCIViaLocation> getViaLocL() {
        return viaLocL;
    }

    public Boolean getWithICTAlternatives() {
        return withICTAlternatives;
    }

    /**
     * Setters store the argument as given, with no null check, copy or range check. Passing null
     * here makes getAllowEquiTypeF return null instead of the default true.
     */
    public void setAllowEquiTypeF(Boolean value) {
        this.allowEquiTypeF = value;
    }

    /**
     * The request keeps the caller's list object itself, so changes the caller makes to that list
     * afterwards show up here. Passing null makes getAntiViaLocL return null instead of an empty
     * list.
     */
    public void setAntiViaLocL(List<HCIAntiViaLocation> value) {
        this.antiViaLocL = value;
    }

    public void setArrLocL(@NonNull List<HCILocation> value) {
        this.arrLocL = value;
    }

    public void setBackPreselectionL(List<HCIRoutingPreselection> value) {
        this.backPreselectionL = value;
    }

    /**
     * Unlike the arrLocL and depLocL setters, the bf setters carry no nullness annotation, so
     * passing null simply returns the field to its starting state.
     */
    public void setBfAndroidEnd(String value) {
        this.bfAndroidEnd = value;
    }

    public void setBfAndroidStart(String value) {
        this.bfAndroidStart = value;
    }

    public void setBfIOSEnd(String value) {
        this.bfIOSEnd = value;
    }

    public void setBfIOSStart(String value) {
        this.bfIOSStart = value;
    }

    public void setBlockedEdgeL(List<HCIBlockedEdge> value) {
        this.blockedEdgeL = value;
    }

    public void setCFGZ(Integer value) {
        this.cFGZ = value;
    }

    public void setCFLZ(Integer value) {
        this.cFLZ = value;
    }

    public void setCMZE(Integer value) {
        this.cMZE = value;
    }

    public void setCNRA(Integer value) {
        this.cNRA = value;
    }

    public void setCNUH(Integer value) {
        this.cNUH = value;
    }

    public void setCNUMH(Integer value) {
        this.cNUMH = value;
    }

    public void setCNVOR(Integer value) {
        this.cNVOR = value;
    }

    public void setCOFFERR(Integer value) {
        this.cOFFERR = value;
    }

    public void setCRFRA(Integer value) {
        this.cRFRA = value;
    }

    public void setCTFS(Integer value) {
        this.cTFS = value;
    }

    public void setCVLKURZ(Integer value) {
        this.cVLKURZ = value;
    }

    public void setCVLMITTEL(Integer value) {
        this.cVLMITTEL = value;
    }

    public void setChgTimeProfile(HCIChangeTimeProfile value) {
        this.chgTimeProfile = value;
    }

    public void setCtxScr(String value) {
        this.ctxScr = value;
    }

    /**
     * Replaces the empty list created at construction. The list passed in becomes the one later
     * returned by getDepLocL.
     */
    public void setDepLocL(@NonNull List<HCILocation> value) {
        this.depLocL = value;
    }

    public void setDisableDurOpt(Boolean value) {
        this.disableDurOpt = value;
    }

    public void setEcoParams(HCIEcoParams value) {
        this.ecoParams = value;
    }

    public void setEconomic(Boolean value) {
        this.economic = value;
    }

    public void setEinfachRaus(Boolean value) {
        this.einfachRaus = value;
    }

    public void setExtChgTime(Integer value) {
        this.extChgTime = value;
    }

    /**
     * Accepts null, which puts freq back in its starting state.
     */
    public void setFreq(Integer value) {
        this.freq = value;
    }

    public void setFrontPreselectionL(List<HCIRoutingPreselection> value) {
        this.frontPreselectionL = value;
    }

    public void setGetAltCoordinates(Boolean value) {
        this.getAltCoordinates = value;
    }

    public void setGetAnnotations(Boolean value) {
        this.getAnnotations = value;
    }

    public void setGetEco(Boolean value) {
        this.getEco = value;
    }

    public void setGetEcoCmp(Boolean value) {
        this.getEcoCmp = value;
    }

    public void setGetIST(Boolean value) {
        this.getIST = value;
    }

    public void setGetIV(Boolean value) {
        this.getIV = value;
    }

    public void setGetJourneyBounds(Boolean value) {
        this.getJourneyBounds = value;
    }

    public void setGetLastPass(Boolean value) {
        this.getLastPass = value;
    }

    public void setGetPT(Boolean value) {
        this.getPT = value;
    }

    public void setGetPasslist(Boolean value) {
        this.getPasslist = value;
    }

    public void setGetPolyline(Boolean value) {
        this.getPolyline = value;
    }

    public void setGetSimpleTrainComposition(Boolean value) {
        this.getSimpleTrainComposition = value;
    }

    public void setGetTariff(Boolean value) {
        this.getTariff = value;
    }

    public void setGetTrafficMsg(Boolean value) {
        this.getTrafficMsg = value;
    }

    public void setGetTrainComposition(Boolean value) {
        this.getTrainComposition = value;
    }

    public void setGisFltrL(List<HCIGisFilter> value) {
        this.gisFltrL = value;
    }

    public void setGisLocL(List<HCIGisLocation> value) {
        this.gisLocL = value;
    }

    public void setGisPrefLocL(List<HCIGisPreferredLocation> value) {
        this.gisPrefLocL = value;
    }

    public void setIndoor(Boolean value) {
        this.indoor = value;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> value) {
        this.jnyFltrL = value;
    }

    public void setLiveSearch(Boolean value) {
        this.liveSearch = value;
    }

    public void setMaxChg(Integer value) {
        this.maxChg = value;
    }

    /**
     * Passing -1 restores the starting value of maxChgTime. Any other value, including null, is
     * stored unchanged.
     */
    public void setMaxChgTime(Integer value) {
        this.maxChgTime = value;
    }

    public void setMinChgTime(Integer value) {
        this.minChgTime = value;
    }

    public void setNumB(Integer value) {
        this.numB = value;
    }

    public void setNumF(Integer value) {
        this.numF = value;
    }

    public void setOutDate(String value) {
        this.outDate = value;
    }

    public void setOutFrwd(Boolean value) {
        this.outFrwd = value;
    }

    public void setOutPeriod(Integer value) {
        this.outPeriod = value;
    }

    /**
     * Stores the caller's list reference, which getOutReconL then returns unchanged.
     */
    public void setOutReconL(List<HCIReconstruction> value) {
        this.outReconL = value;
    }

    public void setOutTime(String value) {
        this.outTime = value;
    }

    public void setPeriod(Integer value) {
        this.period = value;
    }

    public void setPeriodCombine(Boolean value) {
        this.periodCombine = value;
    }

    public void setPeriodCombineDep(Boolean value) {
        this.periodCombineDep = value;
    }

    public void setPeriodCombineProducts(Boolean value) {
        this.periodCombineProducts = value;
    }

    public void setPeriodMaxCons(Integer value) {
        this.periodMaxCons = value;
    }

    public void setPolySplitting(Boolean value) {
        this.polySplitting = value;
    }

    public void setPrefLocL(List<HCILocation> value) {
        this.prefLocL = value;
    }

    public void setProgram(String value) {
        this.program = value;
    }

    public void setPt(HCIPTSearchMode value) {
        this.pt = value;
    }

    public void setRetDate(String value) {
        this.retDate = value;
    }

    public void setRetFrwd(Boolean value) {
        this.retFrwd = value;
    }

    public void setRetPeriod(Integer value) {
        this.retPeriod = value;
    }

    public void setRetReconL(List<HCIReconstruction> value) {
        this.retReconL = value;
    }

    public void setRetTime(String value) {
        this.retTime = value;
    }

    public void setRmvDistributionChannel(String value) {
        this.rmvDistributionChannel = value;
    }

    /**
     * Stores one HCIReconstruction, separate from the outReconL and retReconL lists. Setting it
     * does not change either list.
     */
    public void setSearchContext(HCIReconstruction value) {
        this.searchContext = value;
    }

    public void setSupplChgTime(Integer value) {
        this.supplChgTime = value;
    }

    /**
     * Stores the tariff request object by reference, so later changes made to that object through
     * the caller's own reference also show up here.
     */
    public void setTrfReq(HCITariffRequest value) {
        this.trfReq = value;
    }

    public void setUshrp(Boolean value) {
        this.ushrp = value;
    }

    /**
     * Replaces the via list created at construction. Any elements earlier added to the old list
     * through getViaLocL are no longer part of this request.
     */
    public void setViaLocL(List<HCIViaLocation> value) {
        this.viaLocL = value;
    }

    /**
     * Like the other Boolean setters, this accepts null, and getWithICTAlternatives then returns
     * null instead of false.
     */
    public void setWithICTAlternatives(Boolean value) {
        this.withICTAlternatives = value;
    }
}
