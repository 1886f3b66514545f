/*
 * A data holder for a best-price search request that adds its search parameters to what
 * HCIServiceRequest carries, with no logic beyond public getters and setters. Each field has
 * @HciField; many scalars start at a default whose text is repeated in @FieldAlias, and some
 * fields add @ProfileFeature tag lists. The fourteen list fields start as empty ArrayLists, and
 * fields with no initializer start null. Setters store the given reference as is, with no checks
 * or copies, and list getters hand back the stored list itself, so callers can change it in place.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * A mutable bean: any caller can read or overwrite each field at any time, and nothing enforces an
 * order of calls. The other classes it names (HCILocation, HCIReconstruction, HCIPTSearchMode and
 * so on) are resolved from this same package, since only the annotations and java.util types are
 * imported.
 */
public class HCIServiceRequest_BestPriceSearch
    extends HCIServiceRequest
{

    @HciField()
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
    private String bfAndroidEnd;
    /**
     * Same annotations and null start as bfAndroidEnd.
     */
    @HciField()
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
    private String bfAndroidStart;
    /**
     * Same tag list as the other bf fields; starts null until setBfIOSEnd is called.
     */
    @HciField()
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
    private String bfIOSEnd;
    /**
     * Last of the four bf fields; starts null.
     */
    @HciField()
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
    private String bfIOSStart;
    @FieldAlias(value = "true")
    @HciField()
    private Boolean allowEquiTypeF = true;
    @HciField()
    private String ctxScr;
    @HciField()
    private Integer freq;
    @HciField()
    private HCIEcoParams ecoParams;
    /**
     * The outward date, stored as an unparsed String; no format is checked here.
     */
    @HciField()
    private String outDate;
    @FieldAlias(value = "STD")
    @HciField()
    private HCIChangeTimeProfile chgTimeProfile = HCIChangeTimeProfile.STD;
    /**
     * cFGZ and cFLZ both default to 10, and each alias repeats that number as text.
     */
    @FieldAlias(value = "10")
    @HciField()
    private Integer cFGZ = 10;
    @FieldAlias(value = "10")
    @HciField()
    private Integer cFLZ = 10;
    /**
     * Default 720 with alias "720"; this field also has the shared 27-entry tag list. In the
     * source the annotation's closing brace and the field declaration sit on one line.
     */
    @FieldAlias(value = "720")
    @HciField()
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
    })    private Integer cMZE = 720;
    /**
     * cNRA, cNUH, cNUMH and cNVOR all default to 5.
     */
    @FieldAlias(value = "5")
    @HciField()
    private Integer cNRA = 5;
    @FieldAlias(value = "5")
    @HciField()
    private Integer cNUH = 5;
    @FieldAlias(value = "5")
    @HciField()
    private Integer cNUMH = 5;
    @FieldAlias(value = "5")
    @HciField()
    private Integer cNVOR = 5;
    /**
     * Default 15, the only field here with that value.
     */
    @FieldAlias(value = "15")
    @HciField()
    private Integer cOFFERR = 15;
    @FieldAlias(value = "10")
    @HciField()
    private Integer cRFRA = 10;
    /**
     * Default 0 with alias "0", plus the shared 27-entry tag list; the declaration follows the
     * closing brace on the same line.
     */
    @FieldAlias(value = "0")
    @HciField()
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
    })    private Integer cTFS = 0;
    /**
     * cVLKURZ defaults to 10 and cVLMITTEL, below, to 120.
     */
    @FieldAlias(value = "10")
    @HciField()
    private Integer cVLKURZ = 10;
    @FieldAlias(value = "120")
    @HciField()
    private Integer cVLMITTEL = 120;
    /**
     * The boolean options from here on are Boolean wrappers, not primitives. A setter can store
     * null, and a caller that unboxes the getter's result would then get a NullPointerException.
     */
    @FieldAlias(value = "false")
    @HciField()
    private Boolean disableDurOpt = false;
    @FieldAlias(value = "false")
    @HciField()
    private Boolean economic = false;
    @FieldAlias(value = "0")
    @HciField()
    private Integer extChgTime = 0;
    @FieldAlias(value = "false")
    @HciField()
    private Boolean getAltCoordinates = false;
    @FieldAlias(value = "false")
    @HciField()
    private Boolean getAnnotations = false;
    @FieldAlias(value = "false")
    @HciField()
    private Boolean getEco = false;
    @FieldAlias(value = "false")
    @HciField()
    private Boolean getEcoCmp = false;
    @FieldAlias(value = "false")
    @HciField()
    private Boolean getIST = false;
    @FieldAlias(value = "false")
    @HciField()
    private Boolean getIV = false;
    @FieldAlias(value = "false")
    @HciField()
    private Boolean getJourneyBounds = false;
    @FieldAlias(value = "false")
    @HciField()
    private Boolean getLastPass = false;
    /**
     * One of the few boolean options that defaults to true, as do getTariff, getTrafficMsg,
     * outFrwd, retFrwd and allowEquiTypeF.
     */
    @FieldAlias(value = "true")
    @HciField()
    private Boolean getPT = true;
    @FieldAlias(value = "false")
    @HciField()
    private Boolean getPasslist = false;
    @FieldAlias(value = "false")
    @HciField()
    private Boolean getPolyline = false;
    @FieldAlias(value = "false")
    @HciField()
    private Boolean getSimpleTrainComposition = false;
    @FieldAlias(value = "true")
    @HciField()
    private Boolean getTariff = true;
    @FieldAlias(value = "true")
    @HciField()
    private Boolean getTrafficMsg = true;
    @FieldAlias(value = "false")
    @HciField()
    private Boolean getTrainComposition = false;
    @FieldAlias(value = "false")
    @HciField()
    private Boolean indoor = false;
    @FieldAlias(value = "false")
    @HciField()
    private Boolean liveSearch = false;
    /**
     * Default 1000.
     */
    @FieldAlias(value = "1000")
    @HciField()
    private Integer maxChg = 1000;
    /**
     * maxChgTime, minChgTime, supplChgTime and periodMaxCons all default to -1. Their aliases are
     * written "-1" to match.
     */
    @FieldAlias(value = "-1")
    @HciField()
    private Integer maxChgTime = -1;
    @FieldAlias(value = "-1")
    @HciField()
    private Integer minChgTime = -1;
    /**
     * numB defaults to 0 and numF, below, to 3, so a fresh request holds 0 and 3 for these two
     * counts.
     */
    @FieldAlias(value = "0")
    @HciField()
    private Integer numB = 0;
    @FieldAlias(value = "3")
    @HciField()
    private Integer numF = 3;
    @FieldAlias(value = "true")
    @HciField()
    private Boolean outFrwd = true;
    @FieldAlias(value = "0")
    @HciField()
    @ProfileFeature({
        "IR.1"
    })
    private Integer outPeriod = 0;
    @FieldAlias(value = "0")
    @HciField()
    private Integer period = 0;
    @FieldAlias(value = "false")
    @HciField()
    private Boolean periodCombine = false;
    @FieldAlias(value = "false")
    @HciField()
    private Boolean periodCombineProducts = false;
    @FieldAlias(value = "-1")
    @HciField()
    private Integer periodMaxCons = -1;
    @FieldAlias(value = "false")
    @HciField()
    private Boolean polySplitting = false;
    /**
     * Defaults to the enum constant HCIPTSearchMode.STD; setPt can replace it with null, since
     * nothing checks.
     */
    @FieldAlias(value = "STD")
    @HciField()
    private HCIPTSearchMode pt = HCIPTSearchMode.STD;
    @FieldAlias(value = "true")
    @HciField()
    private Boolean retFrwd = true;
    /**
     * Default 0 and the "IR.1" tag, matching outPeriod.
     */
    @FieldAlias(value = "0")
    @HciField()
    @ProfileFeature({
        "IR.1"
    })
    private Integer retPeriod = 0;
    @HciField()
    private String retDate;
    @HciField()
    private String retTime;
    @HciField()
    private String outTime;
    @HciField()
    private String program;
    @FieldAlias(value = "-1")
    @HciField()
    private Integer supplChgTime = -1;
    @FieldAlias(value = "false")
    @HciField()
    private Boolean ushrp = false;
    @HciField()
    private HCITariffRequest trfReq;
    @HciField()
    @ProfileFeature({
        "RMV.10",
        "RMV.11",
        "RMV.12"
    })    private String rmvDistributionChannel;
    /**
     * Each list field starts as its own new empty ArrayList, so a fresh request never returns null
     * from these getters. A setter can still replace the list with null or with a list the caller
     * keeps using.
     */
    @HciField()
    private List<HCIAntiViaLocation> antiViaLocL = new ArrayList<>();
    @HciField()
    private List<HCILocation> arrLocL = new ArrayList<>();
    @HciField()
    private List<HCIRoutingPreselection> backPreselectionL = new ArrayList<>();
    @HciField()
    private List<HCIBlockedEdge> blockedEdgeL = new ArrayList<>();
    /**
     * depLocL and arrLocL hold HCILocation entries in separate lists; prefLocL uses the same
     * element type.
     */
    @HciField()
    private List<HCILocation> depLocL = new ArrayList<>();
    @HciField()
    private List<HCIRoutingPreselection> frontPreselectionL = new ArrayList<>();
    @HciField()
    private List<HCIGisFilter> gisFltrL = new ArrayList<>();
    @HciField()
    private List<HCIGisLocation> gisLocL = new ArrayList<>();
    @HciField()
    private List<HCIGisPreferredLocation> gisPrefLocL = new ArrayList<>();
    @HciField()
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    /**
     * outReconL and retReconL both hold HCIReconstruction entries, the same type as the single
     * searchContext field.
     */
    @HciField()
    private List<HCIReconstruction> outReconL = new ArrayList<>();
    @HciField()
    private List<HCILocation> prefLocL = new ArrayList<>();
    @HciField()
    private List<HCIReconstruction> retReconL = new ArrayList<>();
    @HciField()
    private List<HCIViaLocation> viaLocL = new ArrayList<>();
    @FieldAlias(value = "false")
    @HciField()
    @ProfileFeature("SBB.ZPS.1")
    private Boolean periodCombineDep = false;
    
    /**
     * Default false, tagged with twelve entries, "OEBB.2" through "OEBB.13".
     */
    @FieldAlias(value = "false")
    @HciField()
    @ProfileFeature({
        "OEBB.2", "OEBB.3", "OEBB.4", "OEBB.5", "OEBB.6", "OEBB.7", "OEBB.8", "OEBB.9", "OEBB.10", "OEBB.11", "OEBB.12", "OEBB.13"
    })
    private Boolean einfachRaus = false;
    /**
     * Default false; the declaration is indented with a tab, unlike the fields above it.
     */
    @FieldAlias(value = "false")
    @HciField()
	private Boolean withICTAlternatives = false;
    
    /**
     * The only reconstruction held singly, not in a list; it starts null.
     */
    @HciField()
    private HCIReconstruction searchContext;

    //getters and setters
    public Boolean getAllowEquiTypeF() {
		// Returns the wrapper as stored, which is true on a fresh request but can be null after
		// setAllowEquiTypeF(null).
		return allowEquiTypeF;
	}
	public List<HCIAntiViaLocation> getAntiViaLocL() {
		// Returns the live list, not a copy: adding to it changes what this request holds.
		return antiViaLocL;
	}
	public List<HCILocation> getArrLocL() {
		return arrLocL;
	}
	public List<HCIRoutingPreselection> getBackPreselectionL() {
		return backPreselectionL;
	}
	@Nullable public String getBfAndroidEnd() {
		return bfAndroidEnd;
	}
	@Nullable public String getBfAndroidStart() {
		return bfAndroidStart;
	}
	@Nullable public String getBfIOSEnd() {
		return bfIOSEnd;
	}
	@Nullable public String getBfIOSStart() {
		return bfIOSStart;
	}
	public List<HCIBlockedEdge> getBlockedEdgeL() {
		return blockedEdgeL;
	}
	/**
	 * The c-prefixed getters return whatever the matching setter last stored, or the field default
	 * (for example 10 here, 720 for getCMZE).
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
	/**
	 * Null unless setCtxScr was called.
	 */
	@Nullable public String getCtxScr() {
		return ctxScr;
	}
	public List<HCILocation> getDepLocL() {
		return depLocL;
	}
	public Boolean getDisableDurOpt() {
		return disableDurOpt;
	}
	/**
	 * Null until setEcoParams stores a value.
	 */
	public @Nullable HCIEcoParams getEcoParams() {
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
	 * Null means no value was set, because freq has no default.
	 */
	public @Nullable Integer getFreq() {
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
	 * Returns 1000 on a fresh request.
	 */
	public Integer getMaxChg() {
		return maxChg;
	}
	/**
	 * Returns -1 on a fresh request, like getMinChgTime and getSupplChgTime.
	 */
	public Integer getMaxChgTime() {
		return maxChgTime;
	}
	public Integer getMinChgTime() {
		return minChgTime;
	}
	public Integer getNumB() {
		return numB;
	}
	/**
	 * Returns 3 on a fresh request, while getNumB returns 0.
	 */
	public Integer getNumF() {
		return numF;
	}
	/**
	 * Returns the raw string given to setOutDate, or null.
	 */
	public @Nullable String getOutDate() {
		return outDate;
	}
	public Boolean getOutFrwd() {
		return outFrwd;
	}
	public Integer getOutPeriod() {
		return outPeriod;
	}
	/**
	 * Returns the live list; changes through it change this request's reconstruction list.
	 */
	public List<HCIReconstruction> getOutReconL() {
		return outReconL;
	}
	public @Nullable String getOutTime() {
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
	public @Nullable String getProgram() {
		return program;
	}
	/**
	 * Returns STD unless setPt was called.
	 */
	public HCIPTSearchMode getPt() {
		return pt;
	}
	public @Nullable String getRetDate() {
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
	public @Nullable String getRetTime() {
		return retTime;
	}
	public @Nullable String getRmvDistributionChannel() {
		return rmvDistributionChannel;
	}
	/**
	 * The only getter that reads its field through this; it behaves the same as the others.
	 */
	public @Nullable HCIReconstruction getSearchContext() {
		return this.searchContext;
	}
	public Integer getSupplChgTime() {
		return supplChgTime;
	}
	/**
	 * Null unless setTrfReq was called.
	 */
	public @Nullable HCITariffRequest getTrfReq() {
		return trfReq;
	}
	public Boolean getUshrp() {
		return ushrp;
	}
	/**
	 * Returns the live via-location list; compare getAntiViaLocL, a separate list.
	 */
	public List<HCIViaLocation> getViaLocL() {
		return viaLocL;
	}
	public Boolean getWithICTAlternatives() {
		return withICTAlternatives;
	}
	/**
	 * Setters assign without checks, so null or any value is accepted and replaces the default.
	 */
	public void setAllowEquiTypeF(Boolean allowEquiTypeF) {
		this.allowEquiTypeF = allowEquiTypeF;
	}
	/**
	 * Stores the caller's list by reference; later changes the caller makes to that list show up
	 * in this request.
	 */
	public void setAntiViaLocL(List<HCIAntiViaLocation> antiViaLocL) {
		this.antiViaLocL = antiViaLocL;
	}
	public void setArrLocL(List<HCILocation> arrLocL) {
		this.arrLocL = arrLocL;
	}
	public void setBackPreselectionL(List<HCIRoutingPreselection> backPreselectionL) {
		this.backPreselectionL = backPreselectionL;
	}
	public void setBfAndroidEnd(String bfAndroidEnd) {
		this.bfAndroidEnd = bfAndroidEnd;
	}
	public void setBfAndroidStart(String bfAndroidStart) {
		this.bfAndroidStart = bfAndroidStart;
	}
	public void setBfIOSEnd(String bfIOSEnd) {
		this.bfIOSEnd = bfIOSEnd;
	}
	public void setBfIOSStart(String bfIOSStart) {
		this.bfIOSStart = bfIOSStart;
	}
	public void setBlockedEdgeL(List<HCIBlockedEdge> blockedEdgeL) {
		this.blockedEdgeL = blockedEdgeL;
	}
	/**
	 * No range check: any Integer, including null or negative values, replaces the default of 10.
	 */
	public void setCFGZ(Integer cFGZ) {
		this.cFGZ = cFGZ;
	}
	public void setCFLZ(Integer cFLZ) {
		this.cFLZ = cFLZ;
	}
	public void setCMZE(Integer cMZE) {
		this.cMZE = cMZE;
	}
	public void setCNRA(Integer cNRA) {
		this.cNRA = cNRA;
	}
	public void setCNUH(Integer cNUH) {
		this.cNUH = cNUH;
	}
	public void setCNUMH(Integer cNUMH) {
		this.cNUMH = cNUMH;
	}
	public void setCNVOR(Integer cNVOR) {
		this.cNVOR = cNVOR;
	}
	public void setCOFFERR(Integer cOFFERR) {
		this.cOFFERR = cOFFERR;
	}
	public void setCRFRA(Integer cRFRA) {
		this.cRFRA = cRFRA;
	}
	public void setCTFS(Integer cTFS) {
		this.cTFS = cTFS;
	}
	public void setCVLKURZ(Integer cVLKURZ) {
		this.cVLKURZ = cVLKURZ;
	}
	public void setCVLMITTEL(Integer cVLMITTEL) {
		this.cVLMITTEL = cVLMITTEL;
	}
	public void setChgTimeProfile(HCIChangeTimeProfile chgTimeProfile) {
		this.chgTimeProfile = chgTimeProfile;
	}
	public void setCtxScr(String ctxScr) {
		this.ctxScr = ctxScr;
	}
	/**
	 * Replaces the whole departure list; the earlier list, including the initial empty one, is no
	 * longer held.
	 */
	public void setDepLocL(List<HCILocation> depLocL) {
		this.depLocL = depLocL;
	}
	public void setDisableDurOpt(Boolean disableDurOpt) {
		this.disableDurOpt = disableDurOpt;
	}
	public void setEcoParams(HCIEcoParams ecoParams) {
		this.ecoParams = ecoParams;
	}
	public void setEconomic(Boolean economic) {
		this.economic = economic;
	}
	public void setEinfachRaus(Boolean einfachRaus) {
		this.einfachRaus = einfachRaus;
	}
	public void setExtChgTime(Integer extChgTime) {
		this.extChgTime = extChgTime;
	}
	/**
	 * Passing null restores the never-set state, because freq has no default.
	 */
	public void setFreq(@Nullable Integer freq) {
		this.freq = freq;
	}
	public void setFrontPreselectionL(List<HCIRoutingPreselection> frontPreselectionL) {
		this.frontPreselectionL = frontPreselectionL;
	}
	public void setGetAltCoordinates(Boolean getAltCoordinates) {
		this.getAltCoordinates = getAltCoordinates;
	}
	public void setGetAnnotations(Boolean getAnnotations) {
		this.getAnnotations = getAnnotations;
	}
	public void setGetEco(Boolean getEco) {
		this.getEco = getEco;
	}
	public void setGetEcoCmp(Boolean getEcoCmp) {
		this.getEcoCmp = getEcoCmp;
	}
	public void setGetIST(Boolean getIST) {
		this.getIST = getIST;
	}
	public void setGetIV(Boolean getIV) {
		this.getIV = getIV;
	}
	public void setGetJourneyBounds(Boolean getJourneyBounds) {
		this.getJourneyBounds = getJourneyBounds;
	}
	public void setGetLastPass(Boolean getLastPass) {
		this.getLastPass = getLastPass;
	}
	public void setGetPT(Boolean getPT) {
		this.getPT = getPT;
	}
	public void setGetPasslist(Boolean getPasslist) {
		this.getPasslist = getPasslist;
	}
	public void setGetPolyline(Boolean getPolyline) {
		this.getPolyline = getPolyline;
	}
	public void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition) {
		this.getSimpleTrainComposition = getSimpleTrainComposition;
	}
	public void setGetTariff(Boolean getTariff) {
		this.getTariff = getTariff;
	}
	public void setGetTrafficMsg(Boolean getTrafficMsg) {
		this.getTrafficMsg = getTrafficMsg;
	}
	public void setGetTrainComposition(Boolean getTrainComposition) {
		this.getTrainComposition = getTrainComposition;
	}
	public void setGisFltrL(List<HCIGisFilter> gisFltrL) {
		this.gisFltrL = gisFltrL;
	}
	public void setGisLocL(List<HCIGisLocation> gisLocL) {
		this.gisLocL = gisLocL;
	}
	public void setGisPrefLocL(List<HCIGisPreferredLocation> gisPrefLocL) {
		this.gisPrefLocL = gisPrefLocL;
	}
	public void setIndoor(Boolean indoor) {
		this.indoor = indoor;
	}
	public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
		this.jnyFltrL = jnyFltrL;
	}
	public void setLiveSearch(Boolean liveSearch) {
		this.liveSearch = liveSearch;
	}
	/**
	 * No check is made against minChgTime, maxChgTime or any other field; the values are
	 * independent.
	 */
	public void setMaxChg(Integer maxChg) {
		this.maxChg = maxChg;
	}
	public void setMaxChgTime(Integer maxChgTime) {
		this.maxChgTime = maxChgTime;
	}
	public void setMinChgTime(Integer minChgTime) {
		this.minChgTime = minChgTime;
	}
	public void setNumB(Integer numB) {
		this.numB = numB;
	}
	public void setNumF(Integer numF) {
		this.numF = numF;
	}
	/**
	 * Accepts null, restoring the start state.
	 */
	public void setOutDate(@Nullable String outDate) {
		this.outDate = outDate;
	}
	public void setOutFrwd(Boolean outFrwd) {
		this.outFrwd = outFrwd;
	}
	public void setOutPeriod(Integer outPeriod) {
		this.outPeriod = outPeriod;
	}
	/**
	 * Stores the given list by reference, like the other list setters.
	 */
	public void setOutReconL(List<HCIReconstruction> outReconL) {
		this.outReconL = outReconL;
	}
	public void setOutTime(@Nullable String outTime) {
		this.outTime = outTime;
	}
	public void setPeriod(Integer period) {
		this.period = period;
	}
	public void setPeriodCombine(Boolean periodCombine) {
		this.periodCombine = periodCombine;
	}
	public void setPeriodCombineDep(Boolean periodCombineDep) {
		this.periodCombineDep = periodCombineDep;
	}
	public void setPeriodCombineProducts(Boolean periodCombineProducts) {
		this.periodCombineProducts = periodCombineProducts;
	}
	public void setPeriodMaxCons(Integer periodMaxCons) {
		this.periodMaxCons = periodMaxCons;
	}
	public void setPolySplitting(Boolean polySplitting) {
		this.polySplitting = polySplitting;
	}
	public void setPrefLocL(List<HCILocation> prefLocL) {
		this.prefLocL = prefLocL;
	}
	public void setProgram(@Nullable String program) {
		this.program = program;
	}
	/**
	 * Accepts null even though the field starts at STD.
	 */
	public void setPt(HCIPTSearchMode pt) {
		this.pt = pt;
	}
	public void setRetDate(@Nullable String retDate) {
		this.retDate = retDate;
	}
	public void setRetFrwd(Boolean retFrwd) {
		this.retFrwd = retFrwd;
	}
	public void setRetPeriod(Integer retPeriod) {
		this.retPeriod = retPeriod;
	}
	public void setRetReconL(List<HCIReconstruction> retReconL) {
		this.retReconL = retReconL;
	}
	public void setRetTime(@Nullable String retTime) {
		this.retTime = retTime;
	}
	public void setRmvDistributionChannel(String rmvDistributionChannel) {
		this.rmvDistributionChannel = rmvDistributionChannel;
	}
	/**
	 * Accepts null, which clears any stored context.
	 */
	public void setSearchContext(@Nullable HCIReconstruction searchContext) {
		this.searchContext = searchContext;
	}
	public void setSupplChgTime(Integer supplChgTime) {
		this.supplChgTime = supplChgTime;
	}
	/**
	 * Accepts null, the same as the field's start value.
	 */
	public void setTrfReq(@Nullable HCITariffRequest trfReq) {
		this.trfReq = trfReq;
	}
	public void setUshrp(Boolean ushrp) {
		this.ushrp = ushrp;
	}
	/**
	 * Replaces the via-location list by reference; getViaLocL then returns this same list.
	 */
	public void setViaLocL(List<HCIViaLocation> viaLocL) {
		this.viaLocL = viaLocL;
	}
	/**
	 * The last setter; like the others it only assigns, so a null here makes
	 * getWithICTAlternatives return null.
	 */
	public void setWithICTAlternatives(Boolean withICTAlternatives) {
		this.withICTAlternatives = withICTAlternatives;
	}
}
