/*
 * Result holder for a best-price search, with every field marked @HciField. Most fields come in
 * out* and ret* pairs that mirror each other: group settings, connection list, two context
 * strings, day segments, message list and a state integer. Shared fields such as common, fpB, fpE,
 * planrtTS, resultStatus, sotCtxt and trfRes sit alongside them. The constructor sets four Integer
 * fields to 0 and every list field starts empty, so those getters return non-null values on a new
 * object; the remaining getters, marked @Nullable, return null until set.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_BestPriceSearch extends HCIServiceResult {
    public HCIServiceResult_BestPriceSearch() {
        this.bfATS = 0;
        this.bfIOSTS = 0;
        this.outTbpState = 0;
        this.retTbpState = 0;
    }

    @FieldAlias("0")
    @HciField
    @ProfileFeature({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private Integer bfATS;

    @FieldAlias("0")
    @HciField
    @ProfileFeature({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private Integer bfIOSTS;

    /**
     * Fields are declared in alphabetical order of name, so each out* field and its ret*
     * counterpart sit apart in the class.
     */
    @HciField
    private HCICommon common;

    @HciField
    private String fpB;

    @HciField
    private String fpE;

    @HciField
    private HCIConnectionScoreGroupSettings outConGrpSettings;

    /**
     * Starts as an empty list so callers can iterate or add without a null check; getOutConL
     * returns this same list object, so additions made through it change the result's state.
     */
    @HciField
    private List<HCIConnection> outConL = new ArrayList<>();

    @HciField
    private String outCtxScrB;

    @HciField
    private String outCtxScrF;

    @HciField
    @ProfileFeature({"DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private List<HCIDaySegment> outDaySegL = new ArrayList<>();

    @HciField
    private List<HCIMessage> outGlobMsgL = new ArrayList<>();

    @FieldAlias("0")
    @HciField
    @ProfileFeature({"DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private Integer outTbpState;

    @HciField
    private String planrtTS;

    @HciField
    private HCITripSearchResultStatus resultStatus;

    @HciField
    private HCIConnectionScoreGroupSettings retConGrpSettings;

    /**
     * The ret counterpart of outConL, initialized and exposed the same way.
     */
    @HciField
    private List<HCIConnection> retConL = new ArrayList<>();

    @HciField
    private String retCtxScrB;

    @HciField
    private String retCtxScrF;

    @HciField
    @ProfileFeature({"DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private List<HCIDaySegment> retDaySegL = new ArrayList<>();

    @HciField
    private List<HCIMessage> retGlobMsgL = new ArrayList<>();

    @FieldAlias("0")
    @HciField
    @ProfileFeature({"DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private Integer retTbpState;

    @HciField
    @ProfileFeature({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a", "DB.VD.2", "DB.VD.3", "DB.VD.4", "DB.VD.5", "DB.VD.6", "DB.VD.7", "DB.VD.8", "DB.VD.9", "DB.VD.10"})
    private HCISOTContext sotCtxt;

    /**
     * Holds plain strings, unlike outGlobMsgL and retGlobMsgL, which hold HCIMessage objects.
     */
    @HciField
    private List<String> techMsgL = new ArrayList<>();

    @HciField
    private HCITariffResult trfRes;

    /**
     * Getters return stored values or list references directly; none of them makes a copy or
     * creates a default on demand.
     */
    public Integer getBfATS() {
        return bfATS;
    }

    public Integer getBfIOSTS() {
        return bfIOSTS;
    }

    @Nullable
    public HCICommon getCommon() {
        return common;
    }

    @Nullable
    public String getFpB() {
        return fpB;
    }

    @Nullable
    public String getFpE() {
        return fpE;
    }

    @Nullable
    public HCIConnectionScoreGroupSettings getOutConGrpSettings() {
        return outConGrpSettings;
    }

    public List<HCIConnection> getOutConL() {
        return outConL;
    }

    @Nullable
    public String getOutCtxScrB() {
        return outCtxScrB;
    }

    @Nullable
    public String getOutCtxScrF() {
        return outCtxScrF;
    }

    public List<HCIDaySegment> getOutDaySegL() {
        return outDaySegL;
    }

    public List<HCIMessage> getOutGlobMsgL() {
        return outGlobMsgL;
    }

    public Integer getOutTbpState() {
        return outTbpState;
    }

    @Nullable
    public String getPlanrtTS() {
        return planrtTS;
    }

    @Nullable
    public HCITripSearchResultStatus getResultStatus() {
        return resultStatus;
    }

    @Nullable
    public HCIConnectionScoreGroupSettings getRetConGrpSettings() {
        return retConGrpSettings;
    }

    public List<HCIConnection> getRetConL() {
        return retConL;
    }

    @Nullable
    public String getRetCtxScrB() {
        return retCtxScrB;
    }

    @Nullable
    public String getRetCtxScrF() {
        return retCtxScrF;
    }

    public List<HCIDaySegment> getRetDaySegL() {
        return retDaySegL;
    }

    public List<HCIMessage> getRetGlobMsgL() {
        return retGlobMsgL;
    }

    public Integer getRetTbpState() {
        return retTbpState;
    }

    @Nullable
    public HCISOTContext getSotCtxt() {
        return sotCtxt;
    }

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    @Nullable
    public HCITariffResult getTrfRes() {
        return trfRes;
    }

    public void setBfATS(Integer bfATS) {
        this.bfATS = bfATS;
    }

    public void setBfIOSTS(Integer bfIOSTS) {
        this.bfIOSTS = bfIOSTS;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public void setFpB(String fpB) {
        this.fpB = fpB;
    }

    public void setFpE(String fpE) {
        this.fpE = fpE;
    }

    public void setOutConGrpSettings(HCIConnectionScoreGroupSettings outConGrpSettings) {
        this.outConGrpSettings = outConGrpSettings;
    }

    /**
     * Assigns the given list by reference with no null check; setOutConL(null) makes getOutConL
     * return null, losing the empty-list guarantee of the field initializer. The other list
     * setters behave the same way.
     */
    public void setOutConL(List<HCIConnection> outConL) {
        this.outConL = outConL;
    }

    public void setOutCtxScrB(String outCtxScrB) {
        this.outCtxScrB = outCtxScrB;
    }

    public void setOutCtxScrF(String outCtxScrF) {
        this.outCtxScrF = outCtxScrF;
    }

    public void setOutDaySegL(List<HCIDaySegment> outDaySegL) {
        this.outDaySegL = outDaySegL;
    }

    public void setOutGlobMsgL(List<HCIMessage> outGlobMsgL) {
        this.outGlobMsgL = outGlobMsgL;
    }

    /**
     * Accepts null, after which getOutTbpState returns null even though the constructor started it
     * at 0; the same holds for the other three Integers the constructor sets.
     */
    public void setOutTbpState(Integer outTbpState) {
        this.outTbpState = outTbpState;
    }

    public void setPlanrtTS(String planrtTS) {
        this.planrtTS = planrtTS;
    }

    public void setResultStatus(HCITripSearchResultStatus resultStatus) {
        this.resultStatus = resultStatus;
    }

    public void setRetConGrpSettings(HCIConnectionScoreGroupSettings retConGrpSettings) {
        this.retConGrpSettings = retConGrpSettings;
    }

    public void setRetConL(List<HCIConnection> retConL) {
        this.retConL = retConL;
    }

    public void setRetCtxScrB(String retCtxScrB) {
        this.retCtxScrB = retCtxScrB;
    }

    public void setRetCtxScrF(String retCtxScrF) {
        this.retCtxScrF = retCtxScrF;
    }

    public void setRetDaySegL(List<HCIDaySegment> retDaySegL) {
        this.retDaySegL = retDaySegL;
    }

    public void setRetGlobMsgL(List<HCIMessage> retGlobMsgL) {
        this.retGlobMsgL = retGlobMsgL;
    }

    public void setRetTbpState(Integer retTbpState) {
        this.retTbpState = retTbpState;
    }

    public void setSotCtxt(HCISOTContext sotCtxt) {
        this.sotCtxt = sotCtxt;
    }

    public void setTechMsgL(List<String> techMsgL) {
        this.techMsgL = techMsgL;
    }

    public void setTrfRes(HCITariffResult trfRes) {
        this.trfRes = trfRes;
    }
}
