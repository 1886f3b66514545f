/*
 * Gathers the options of a matching request as private fields, each with one getter and one setter
 * that store and return the value unchanged. Flags, counts and enum modes start at defaults whose
 * @FieldAlias string spells the same value, so a freshly built instance already holds each such
 * default. The three list fields start as empty ArrayLists, and the message-source, test-mode and
 * test-data fields start null. No method checks ranges, links one option to another or copies
 * lists, so callers are responsible for the combinations they set.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_HimMatch extends HCIServiceRequest {
    /**
     * Most Boolean options default to false; retAffSt, retJourneys and withOds are the only three
     * that default to true, so those stay on unless a caller sets them to false.
     */
    @HciField
    @FieldAlias("false")
    private Boolean advanced = false;
    /**
     * Each enum field starts at the constant whose name matches its alias string, here INOUT; a
     * setter can still store null, since none of the setters guard against it.
     */
    @HciField
    @FieldAlias("INOUT")
    private HCIHimMatchEntryExitMode entryExitMode = HCIHimMatchEntryExitMode.INOUT;
    /**
     * The getters for the list fields return the stored list itself, so callers can add to it
     * directly; the setters assign the caller's list object rather than copying its elements into
     * the existing one.
     */
    @HciField
    private List<HCIHimMatchFilterGroup> fltrGrpL = new ArrayList<>();
    @HciField
    private List<HCIGeoData> geoDataL = new ArrayList<>();
    @HciField
    @FieldAlias("NONE")
    private HCIHimMatchImpactType impact = HCIHimMatchImpactType.NONE;
    @HciField
    @FieldAlias("false")
    private Boolean lineIdMatchConsiderSublines = false;
    @HciField
    @FieldAlias("false")
    private Boolean lineList = false;
    @HciField
    @FieldAlias("ALL")
    private HCIHimMatchLineListMode lineListMode = HCIHimMatchLineListMode.ALL;
    /**
     * Four match fields default to CONFIG, each from a different enum type, so changing one of
     * them leaves the other three at CONFIG.
     */
    @HciField
    @FieldAlias("CONFIG")
    private HCIHimMatchMatchEquivalentRegionMode matchEquivRegionMode = HCIHimMatchMatchEquivalentRegionMode.CONFIG;
    @HciField
    @FieldAlias("CONFIG")
    private HCIHimMatchMatchEquivalentStopTypes matchEquivStopTypes = HCIHimMatchMatchEquivalentStopTypes.CONFIG;
    @HciField
    @FieldAlias("CONFIG")
    private HCIHimMatchMatchEquivalentStopsMode matchEquivStopsMode = HCIHimMatchMatchEquivalentStopsMode.CONFIG;
    @HciField
    @FieldAlias("CONFIG")
    private HCIHimMatchMatchSegmentsType matchSegments = HCIHimMatchMatchSegmentsType.CONFIG;
    /**
     * maxRes defaults to 10000, and the value is stored as given, so zero, a negative number or
     * null is not rejected here.
     */
    @HciField
    @FieldAlias("10000")
    private Integer maxRes = 10000;
    @HciField
    private String msgSourceFilter;
    @HciField
    private Integer testMode;
    @HciField
    private String testModeData;
    @HciField
    @FieldAlias("false")
    private Boolean passlist = false;
    @HciField
    @FieldAlias("false")
    private Boolean retAffOp = false;
    @HciField
    @FieldAlias("false")
    private Boolean retAffReg = false;
    @HciField
    @FieldAlias("false")
    private Boolean retAffRoutes = false;
    @HciField
    @FieldAlias("true")
    private Boolean retAffSt = true;
    @HciField
    @FieldAlias("false")
    private Boolean retHimJrnResNum = false;
    @HciField
    @FieldAlias("false")
    private Boolean retHimMsgContent = false;
    @HciField
    @FieldAlias("true")
    private Boolean retJourneys = true;
    @HciField
    @FieldAlias("false")
    private Boolean retNonOutputStops = false;
    @HciField
    @FieldAlias("false")
    private Boolean retOnlyMainMast = false;
    @HciField
    @FieldAlias("false")
    private Boolean retResNum = false;
    @HciField
    @FieldAlias("false")
    private Boolean retWarnAll = false;
    @HciField
    @FieldAlias("false")
    private Boolean serviceBits = false;
    @HciField
    @FieldAlias("false")
    private Boolean trainFromMatch = false;
    /**
     * trainMatchMode defaults to INTERVAL regardless of trainFromMatch and trainNameList; no code
     * here links the mode to those flags.
     */
    @HciField
    @FieldAlias("INTERVAL")
    private HCIHimMatchTrainMatchMode trainMatchMode = HCIHimMatchTrainMatchMode.INTERVAL;
    @HciField
    @FieldAlias("false")
    private Boolean trainNameList = false;
    /**
     * trainNameMatchFormat starts at -1 and trainNumberMatchType at 1; both are plain Integers
     * whose alias strings repeat those numbers, and nothing here restricts them to particular
     * values.
     */
    @HciField
    @FieldAlias("-1")
    private Integer trainNameMatchFormat = -1;
    @HciField
    @FieldAlias("1")
    private Integer trainNumberMatchType = 1;
    /**
     * Follows the same rule as the other lists: it starts empty, and setJnyFltrL replaces it as a
     * whole.
     */
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    @HciField
    @FieldAlias("false")
    private Boolean withKw = false;
    @HciField
    @FieldAlias("true")
    private Boolean withOds = true;

    public Boolean getAdvanced() {
        return advanced;
    }

    public HCIHimMatchEntryExitMode getEntryExitMode() {
        return entryExitMode;
    }

    /**
     * Adding to the returned list changes the filter groups this request holds, because no copy is
     * made.
     */
    public List<HCIHimMatchFilterGroup> getFltrGrpL() {
        return fltrGrpL;
    }

    public List<HCIGeoData> getGeoDataL() {
        return geoDataL;
    }

    public HCIHimMatchImpactType getImpact() {
        return impact;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public Boolean getLineIdMatchConsiderSublines() {
        return lineIdMatchConsiderSublines;
    }

    public Boolean getLineList() {
        return lineList;
    }

    public HCIHimMatchLineListMode getLineListMode() {
        return lineListMode;
    }

    public HCIHimMatchMatchEquivalentRegionMode getMatchEquivRegionMode() {
        return matchEquivRegionMode;
    }

    public HCIHimMatchMatchEquivalentStopTypes getMatchEquivStopTypes() {
        return matchEquivStopTypes;
    }

    public HCIHimMatchMatchEquivalentStopsMode getMatchEquivStopsMode() {
        return matchEquivStopsMode;
    }

    public HCIHimMatchMatchSegmentsType getMatchSegments() {
        return matchSegments;
    }

    public Integer getMaxRes() {
        return maxRes;
    }

    @Nullable
    public String getMsgSourceFilter() {
        return msgSourceFilter;
    }

    public Boolean getPasslist() {
        return passlist;
    }

    public Boolean getRetAffOp() {
        return retAffOp;
    }

    public Boolean getRetAffReg() {
        return retAffReg;
    }

    public Boolean getRetAffRoutes() {
        return retAffRoutes;
    }

    public Boolean getRetAffSt() {
        return retAffSt;
    }

    public Boolean getRetHimJrnResNum() {
        return retHimJrnResNum;
    }

    public Boolean getRetHimMsgContent() {
        return retHimMsgContent;
    }

    public Boolean getRetJourneys() {
        return retJourneys;
    }

    public Boolean getRetNonOutputStops() {
        return retNonOutputStops;
    }

    public Boolean getRetOnlyMainMast() {
        return retOnlyMainMast;
    }

    public Boolean getRetResNum() {
        return retResNum;
    }

    public Boolean getRetWarnAll() {
        return retWarnAll;
    }

    public Boolean getServiceBits() {
        return serviceBits;
    }

    /**
     * Returns null unless setTestMode was called, because the field has no default.
     */
    @Nullable
    public Integer getTestMode() {
        return testMode;
    }

    @Nullable
    public String getTestModeData() {
        return testModeData;
    }

    public Boolean getTrainFromMatch() {
        return trainFromMatch;
    }

    public HCIHimMatchTrainMatchMode getTrainMatchMode() {
        return trainMatchMode;
    }

    public Boolean getTrainNameList() {
        return trainNameList;
    }

    public Integer getTrainNameMatchFormat() {
        return trainNameMatchFormat;
    }

    public Integer getTrainNumberMatchType() {
        return trainNumberMatchType;
    }

    public Boolean getWithKw() {
        return withKw;
    }

    public Boolean getWithOds() {
        return withOds;
    }

	public void setAdvanced(Boolean advanced) {
		this.advanced = advanced;
	}

	public void setEntryExitMode(HCIHimMatchEntryExitMode entryExitMode) {
		this.entryExitMode = entryExitMode;
	}

	public void setFltrGrpL(@NonNull List<HCIHimMatchFilterGroup> fltrGrpL) {
		this.fltrGrpL = fltrGrpL;
	}

	public void setGeoDataL(List<HCIGeoData> geoDataL) {
		this.geoDataL = geoDataL;
	}

	public void setImpact(HCIHimMatchImpactType impact) {
		this.impact = impact;
	}

	public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
		this.jnyFltrL = jnyFltrL;
	}

	public void setLineIdMatchConsiderSublines(Boolean lineIdMatchConsiderSublines) {
		this.lineIdMatchConsiderSublines = lineIdMatchConsiderSublines;
	}

	public void setLineList(Boolean lineList) {
		this.lineList = lineList;
	}

	public void setLineListMode(HCIHimMatchLineListMode lineListMode) {
		this.lineListMode = lineListMode;
	}

	public void setMatchEquivRegionMode(HCIHimMatchMatchEquivalentRegionMode matchEquivRegionMode) {
		this.matchEquivRegionMode = matchEquivRegionMode;
	}

	public void setMatchEquivStopTypes(HCIHimMatchMatchEquivalentStopTypes matchEquivStopTypes) {
		this.matchEquivStopTypes = matchEquivStopTypes;
	}

	public void setMatchEquivStopsMode(HCIHimMatchMatchEquivalentStopsMode matchEquivStopsMode) {
		this.matchEquivStopsMode = matchEquivStopsMode;
	}

	public void setMatchSegments(HCIHimMatchMatchSegmentsType matchSegments) {
		this.matchSegments = matchSegments;
	}

	public void setMaxRes(Integer maxRes) {
		this.maxRes = maxRes;
	}

	public void setMsgSourceFilter(String msgSourceFilter) {
		this.msgSourceFilter = msgSourceFilter;
	}

	public void setPasslist(Boolean passlist) {
		this.passlist = passlist;
	}

	public void setRetAffOp(Boolean retAffOp) {
		this.retAffOp = retAffOp;
	}

	public void setRetAffReg(Boolean retAffReg) {
		this.retAffReg = retAffReg;
	}

	public void setRetAffRoutes(Boolean retAffRoutes) {
		this.retAffRoutes = retAffRoutes;
	}

	public void setRetAffSt(Boolean retAffSt) {
		this.retAffSt = retAffSt;
	}

	public void setRetHimJrnResNum(Boolean retHimJrnResNum) {
		this.retHimJrnResNum = retHimJrnResNum;
	}

	public void setRetHimMsgContent(Boolean retHimMsgContent) {
		this.retHimMsgContent = retHimMsgContent;
	}

	public void setRetJourneys(Boolean retJourneys) {
		this.retJourneys = retJourneys;
	}

	public void setRetNonOutputStops(Boolean retNonOutputStops) {
		this.retNonOutputStops = retNonOutputStops;
	}

	public void setRetOnlyMainMast(Boolean retOnlyMainMast) {
		this.retOnlyMainMast = retOnlyMainMast;
	}

	public void setRetResNum(Boolean retResNum) {
		this.retResNum = retResNum;
	}

	public void setRetWarnAll(Boolean retWarnAll) {
		this.retWarnAll = retWarnAll;
	}

	public void setServiceBits(Boolean serviceBits) {
		this.serviceBits = serviceBits;
	}

	/**
	 * testMode is stored as given, and testModeData has its own setter; nothing here requires one
	 * to be set when the other is.
	 */
	public void setTestMode(Integer testMode) {
		this.testMode = testMode;
	}

	public void setTestModeData(String testModeData) {
		this.testModeData = testModeData;
	}

	public void setTrainFromMatch(Boolean trainFromMatch) {
		this.trainFromMatch = trainFromMatch;
	}

	public void setTrainMatchMode(HCIHimMatchTrainMatchMode trainMatchMode) {
		this.trainMatchMode = trainMatchMode;
	}

	public void setTrainNameList(Boolean trainNameList) {
		this.trainNameList = trainNameList;
	}

	public void setTrainNameMatchFormat(Integer trainNameMatchFormat) {
		this.trainNameMatchFormat = trainNameMatchFormat;
	}

	public void setTrainNumberMatchType(Integer trainNumberMatchType) {
		this.trainNumberMatchType = trainNumberMatchType;
	}

	public void setWithKw(Boolean withKw) {
		this.withKw = withKw;
	}

	public void setWithOds(Boolean withOds) {
		// Passing false switches off an option that defaults to true, while passing null leaves
		// the field null rather than restoring the default.
		this.withOds = withOds;
	}
}
