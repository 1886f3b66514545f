/*
 * Plain mutable holder whose @HciField private fields are reached only through getters and
 * setters, with no logic beyond defaults. The constructor gives each list field its own empty
 * ArrayList. It also sets each field that has a @FieldAlias to the value that annotation names, so
 * a fresh object already reports those values. Every other field starts null, and those are the
 * fields whose getters are marked @Nullable. Lists pass by reference in both directions, and
 * childJnyL holds further instances of this same class, so objects can nest.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCIJourney
{
    @HciField
    @ProfileFeature({"DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private HCITrainComposition aTrnCmpSX;

    @HciField
    private HCIJourneyPath ani;

    /**
     * The alias string "false" matches the Boolean.FALSE the constructor stores, so the declared
     * default and the runtime default agree; changing only one of the two would let them differ.
     * Its twenty-seven profile strings are the thirteen on aTrnCmpSX preceded by fourteen more.
     */
    @FieldAlias("false")
    @HciField
    @ProfileFeature({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private Boolean approxDelay;

    /**
     * The same two profile strings tag isDep, isDepGeo, isFallbackOnRepPos, isPosRep, isRepLate
     * and isRepPosNotOnStopL, so these seven fields are grouped under one profile set.
     */
    @ProfileFeature({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    @HciField
    private List<Integer> cfgGrpIdL;

    /**
     * Boxed Integer with alias "0" matching the constructor's 0; code that unboxes it gets 0 on a
     * new object but a NullPointerException after setChRatingRT(null).
     */
    @FieldAlias("0")
    @HciField
    @ProfileFeature({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private Integer chRatingRT;

    /**
     * Shares the alias and the full profile list of chRatingRT, and the constructor sets both to 0
     * together.
     */
    @FieldAlias("0")
    @HciField
    @ProfileFeature({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private Integer chRatingSoll;

    @FieldAlias("0")
    @HciField
    private Integer chgDurR;

    /**
     * Elements are instances of this same class, each built with its own empty childJnyL, so
     * nesting can go to any depth; this class never fills or inspects the list itself.
     */
    @HciField
    private List<HCIJourney> childJnyL;

    @HciField
    private List<HCICombinedProduct> combProdL;

    @HciField
    private String ctxRecon;

    /**
     * Same type and same thirteen-entry profile list as aTrnCmpSX, and likewise null until its
     * setter is called.
     */
    @HciField
    @ProfileFeature({"DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private HCITrainComposition dTrnCmpSX;

    /**
     * Kept as a raw String; nothing here parses or validates it, so getDate returns exactly what
     * setDate received.
     */
    @HciField
    private String date;

    @HciField
    private HCIJourneyStop destSt;

    @HciField
    private String dirFlg;

    @FieldAlias("0")
    @HciField
    private Integer dirGeo;

    @HciField
    private List<HCIJourneyDirection> dirL;

    /**
     * Tagged with eighteen consecutively numbered profile strings used by no other field in this
     * class; it has no alias, so it starts null.
     */
    @HciField
    @ProfileFeature({"SBB.11", "SBB.12", "SBB.13", "SBB.14", "SBB.15", "SBB.16", "SBB.17", "SBB.18", "SBB.19", "SBB.20", "SBB.21", "SBB.22", "SBB.23", "SBB.24", "SBB.25", "SBB.26", "SBB.27", "SBB.28"})
    private Integer dirLocX;

    @HciField
    private String dirTxt;

    @HciField
    private Integer dist;

    /**
     * Held as a String rather than a number, so no arithmetic or unit handling happens in this
     * class.
     */
    @HciField
    private String durS;

    @HciField
    private List<Integer> extUrlL;

    /**
     * freq and freqRT share the type HCIJourneyFreq and both start null; each has its own setter,
     * so setting one never touches the other.
     */
    @HciField
    private HCIJourneyFreq freq;

    @HciField
    private HCIJourneyFreq freqRT;

    /**
     * The only field tagged with this single profile string; its alias and the constructor both
     * give false.
     */
    @FieldAlias("false")
    @HciField
    @ProfileFeature("SAM.3.0")
    private Boolean hasImpRem;

    @FieldAlias("false")
    @HciField
    private Boolean hasUncertainDelay;

    @HciField
    private List<HCIJourneyHimMsg> himL;

    @HciField
    private List<Integer> imgUrlL;

    @FieldAlias("false")
    @HciField
    private Boolean isBase;

    @HciField
    private Boolean isChangeAssured;

    @FieldAlias("false")
    @HciField
    private Boolean isCncl;

    @FieldAlias("false")
    @HciField
    @ProfileFeature({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    private Boolean isDep;

    @FieldAlias("false")
    @HciField
    @ProfileFeature({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    private Boolean isDepGeo;

    @FieldAlias("false")
    @HciField
    @ProfileFeature({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    private Boolean isFallbackOnRepPos;

    @FieldAlias("false")
    @HciField
    private Boolean isPartActv;

    @FieldAlias("false")
    @HciField
    private Boolean isPartCncl;

    @FieldAlias("false")
    @HciField
    @ProfileFeature({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    private Boolean isPosRep;

    /**
     * The only Boolean whose alias and constructor default are true instead of false, so a new
     * object reports true here until setIsRchbl(false) is called.
     */
    @FieldAlias("true")
    @HciField
    private Boolean isRchbl;

    @FieldAlias("false")
    @HciField
    private Boolean isRedir;

    @FieldAlias("false")
    @HciField
    @ProfileFeature({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    private Boolean isRepLate;

    @FieldAlias("false")
    @HciField
    @ProfileFeature({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    private Boolean isRepPosNotOnStopL;

    @FieldAlias("false")
    @HciField
    private Boolean isWait;

    /**
     * Null until set; nothing here enforces uniqueness or a format, so two instances may hold the
     * same value.
     */
    @HciField
    private String jid;

    /**
     * lPassSt and lPassStRT are independent HCIJourneyStop references, both null at first, and
     * neither setter copies or derives the other.
     */
    @HciField
    private HCIJourneyStop lPassSt;

    @HciField
    private HCIJourneyStop lPassStRT;

    @HciField
    private String lPosReport;

    /**
     * Tagged with a single profile string used nowhere else in this class; alias and constructor
     * default are both 0.
     */
    @FieldAlias("0")
    @HciField
    @ProfileFeature("SMARTRBL.ZAM.1.18")
    private Integer minChgDur;

    @FieldAlias("0")
    @HciField
    private Integer mmr;

    @HciField
    private List<HCIMessage> msgL;

    @HciField
    private HCIJourneyStop origSt;

    @HciField
    private List<HCIParallelJourneySegment> parJnySegL;

    @HciField
    private HCIPolylineGroup polyG;

    @HciField
    private HCICoord pos;

    /**
     * proc and procRT each get 0 from both alias and constructor, and they are stored separately
     * with no link between them.
     */
    @FieldAlias("0")
    @HciField
    private Integer proc;

    @FieldAlias("0")
    @HciField
    private Integer procRT;

    @HciField
    private List<HCIJourneyProduct> prodL;

    @HciField
    private Integer prodX;

    @HciField
    private Integer prvX;

    @HciField
    private List<HCIReferencedJourney> refJnyL;

    @HciField
    private List<HCIJourneyRemark> remL;

    @HciField
    private Integer resLDrawStyleX;

    @HciField
    private List<HCIServiceDays> sDaysL;

    @HciField
    private HCIJourneyStatus status;

    @HciField
    private HCIJourneyStop stbStop;

    /**
     * Plain nullable counts that are not derived from stopL, so they can differ from stopL.size().
     */
    @HciField
    private Integer stopCntR;

    @HciField
    private Integer stopCntS;

    /**
     * Starts as an empty list. origSt, destSt, stbStop, lPassSt and lPassStRT are separate fields
     * starting null, and this class does not link them to entries of stopL.
     */
    @HciField
    private List<HCIJourneyStop> stopL;

    /**
     * Alias "U" matches the HCIJourneySubscriptionState.U the constructor assigns, so getSubscr
     * returns U rather than null on a fresh object; status and transit have no such default.
     */
    @FieldAlias("U")
    @HciField
    private HCIJourneySubscriptionState subscr;

    @HciField
    private Integer sumLDrawStyleX;

    @HciField
    private List<Integer> tcocXL;

    @HciField
    private String trainStartDate;

    @HciField
    private HCIJourneyTransitStatus transit;

    @HciField
    private List<HCIUser> userL;

    /**
     * Gives each of the sixteen list fields a new ArrayList of its own, so no two instances share
     * a list until a setter is called with one that is shared.
     */
    public HCIJourney() {
        cfgGrpIdL = new ArrayList<>();
        childJnyL = new ArrayList<>();
        combProdL = new ArrayList<>();
        dirL = new ArrayList<>();
        extUrlL = new ArrayList<>();
        himL = new ArrayList<>();
        imgUrlL = new ArrayList<>();
        msgL = new ArrayList<>();
        parJnySegL = new ArrayList<>();
        prodL = new ArrayList<>();
        refJnyL = new ArrayList<>();
        remL = new ArrayList<>();
        sDaysL = new ArrayList<>();
        stopL = new ArrayList<>();
        tcocXL = new ArrayList<>();
        userL = new ArrayList<>();

        // Each value below mirrors the @FieldAlias string on the same field, so a default must be
        // edited in both places to stay consistent.
        approxDelay = false;
        chRatingRT = 0;
        chRatingSoll = 0;
        chgDurR = 0;
        dirGeo = 0;
        hasImpRem = false;
        hasUncertainDelay = false;
        isBase = false;
        isCncl = false;
        isDep = false;
        isDepGeo = false;
        isFallbackOnRepPos = false;
        isPartActv = false;
        isPartCncl = false;
        isPosRep = false;
        isRchbl = true;
        isRedir = false;
        isRepLate = false;
        isRepPosNotOnStopL = false;
        isWait = false;
        minChgDur = 0;
        mmr = 0;
        proc = 0;
        procRT = 0;

        subscr = HCIJourneySubscriptionState.U;
    }

    @Nullable
    public HCITrainComposition getATrnCmpSX() {
        return aTrnCmpSX;
    }

    @Nullable
    public HCIJourneyPath getAni() {
        return ani;
    }

    public Boolean getApproxDelay() {
        return approxDelay;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this object;
     * every list getter here behaves the same way.
     */
    public List<Integer> getCfgGrpIdL() {
        return cfgGrpIdL;
    }

    public Integer getChRatingRT() {
        return chRatingRT;
    }

    public Integer getChRatingSoll() {
        return chRatingSoll;
    }

    public Integer getChgDurR() {
        return chgDurR;
    }

    /**
     * Each element may carry its own non-empty child list, so a caller that needs every nested
     * instance has to descend through each element's getChildJnyL.
     */
    public List<HCIJourney> getChildJnyL() {
        return childJnyL;
    }

    public List<HCICombinedProduct> getCombProdL() {
        return combProdL;
    }

    @Nullable
    public String getCtxRecon() {
        return ctxRecon;
    }

    @Nullable
    public HCITrainComposition getDTrnCmpSX() {
        return dTrnCmpSX;
    }

    @Nullable
    public String getDate() {
        return date;
    }

    @Nullable
    public HCIJourneyStop getDestSt() {
        return destSt;
    }

    @Nullable
    public String getDirFlg() {
        return dirFlg;
    }

    public Integer getDirGeo() {
        return dirGeo;
    }

    public List<HCIJourneyDirection> getDirL() {
        return dirL;
    }

    @Nullable
    public Integer getDirLocX() {
        return dirLocX;
    }

    @Nullable
    public String getDirTxt() {
        return dirTxt;
    }

    @Nullable
    public Integer getDist() {
        return dist;
    }

    @Nullable
    public String getDurS() {
        return durS;
    }

    public List<Integer> getExtUrlL() {
        return extUrlL;
    }

    @Nullable
    public HCIJourneyFreq getFreq() {
        return freq;
    }

    @Nullable
    public HCIJourneyFreq getFreqRT() {
        return freqRT;
    }

    public Boolean getHasImpRem() {
        return hasImpRem;
    }

    public Boolean getHasUncertainDelay() {
        return hasUncertainDelay;
    }

    public List<HCIJourneyHimMsg> getHimL() {
        return himL;
    }

    public List<Integer> getImgUrlL() {
        return imgUrlL;
    }

    public Boolean getIsBase() {
        return isBase;
    }

    /**
     * Returns null on a new object, since no default is assigned; callers need a null check before
     * unboxing.
     */
    @Nullable
    public Boolean getIsChangeAssured() {
        return isChangeAssured;
    }

    public Boolean getIsCncl() {
        return isCncl;
    }

    public Boolean getIsDep() {
        return isDep;
    }

    public Boolean getIsDepGeo() {
        return isDepGeo;
    }

    public Boolean getIsFallbackOnRepPos() {
        return isFallbackOnRepPos;
    }

    public Boolean getIsPartActv() {
        return isPartActv;
    }

    public Boolean getIsPartCncl() {
        return isPartCncl;
    }

    public Boolean getIsPosRep() {
        return isPosRep;
    }

    /**
     * Returns true on a new object, the one getter of a Boolean whose default is not false.
     */
    public Boolean getIsRchbl() {
        return isRchbl;
    }

    public Boolean getIsRedir() {
        return isRedir;
    }

    public Boolean getIsRepLate() {
        return isRepLate;
    }

    public Boolean getIsRepPosNotOnStopL() {
        return isRepPosNotOnStopL;
    }

    public Boolean getIsWait() {
        return isWait;
    }

    @Nullable
    public String getJid() {
        return jid;
    }

    @Nullable
    public HCIJourneyStop getLPassSt() {
        return lPassSt;
    }

    @Nullable
    public HCIJourneyStop getLPassStRT() {
        return lPassStRT;
    }

    @Nullable
    public String getLPosReport() {
        return lPosReport;
    }

    public Integer getMinChgDur() {
        return minChgDur;
    }

    public Integer getMmr() {
        return mmr;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    @Nullable
    public HCIJourneyStop getOrigSt() {
        return origSt;
    }

    public List<HCIParallelJourneySegment> getParJnySegL() {
        return parJnySegL;
    }

    @Nullable
    public HCIPolylineGroup getPolyG() {
        return polyG;
    }

    @Nullable
    public HCICoord getPos() {
        return pos;
    }

    public Integer getProc() {
        return proc;
    }

    public Integer getProcRT() {
        return procRT;
    }

    public List<HCIJourneyProduct> getProdL() {
        return prodL;
    }

    @Nullable
    public Integer getProdX() {
        return prodX;
    }

    @Nullable
    public Integer getPrvX() {
        return prvX;
    }

    public List<HCIReferencedJourney> getRefJnyL() {
        return refJnyL;
    }

    public List<HCIJourneyRemark> getRemL() {
        return remL;
    }

    @Nullable
    public Integer getResLDrawStyleX() {
        return resLDrawStyleX;
    }

    public List<HCIServiceDays> getSDaysL() {
        return sDaysL;
    }

    @Nullable
    public HCIJourneyStatus getStatus() {
        return status;
    }

    @Nullable
    public HCIJourneyStop getStbStop() {
        return stbStop;
    }

    @Nullable
    public Integer getStopCntR() {
        return stopCntR;
    }

    @Nullable
    public Integer getStopCntS() {
        return stopCntS;
    }

    /**
     * The returned list is the live field, so appending here is visible to every later caller of
     * getStopL on this instance.
     */
    public List<HCIJourneyStop> getStopL() {
        return stopL;
    }

    /**
     * Returns U on a fresh object; it can become null only through setSubscr(null).
     */
    public HCIJourneySubscriptionState getSubscr() {
        return subscr;
    }

    @Nullable
    public Integer getSumLDrawStyleX() {
        return sumLDrawStyleX;
    }

    public List<Integer> getTcocXL() {
        return tcocXL;
    }

    @Nullable
    public String getTrainStartDate() {
        return trainStartDate;
    }

    @Nullable
    public HCIJourneyTransitStatus getTransit() {
        return transit;
    }

    public List<HCIUser> getUserL() {
        return userL;
    }

    public void setATrnCmpSX(HCITrainComposition aTrnCmpSX) {
        this.aTrnCmpSX = aTrnCmpSX;
    }

    public void setAni(HCIJourneyPath ani) {
        this.ani = ani;
    }

    public void setApproxDelay(Boolean approxDelay) {
        this.approxDelay = approxDelay;
    }

    /**
     * Stores the caller's list by reference without copying, so later changes the caller makes
     * show through getCfgGrpIdL. Passing null replaces the empty default with null; the other list
     * setters work the same way.
     */
    public void setCfgGrpIdL(List<Integer> cfgGrpIdL) {
        this.cfgGrpIdL = cfgGrpIdL;
    }

    public void setChRatingRT(Integer chRatingRT) {
        this.chRatingRT = chRatingRT;
    }

    public void setChRatingSoll(Integer chRatingSoll) {
        this.chRatingSoll = chRatingSoll;
    }

    public void setChgDurR(Integer chgDurR) {
        this.chgDurR = chgDurR;
    }

    /**
     * Replaces the whole child list; any list object obtained earlier from getChildJnyL is no
     * longer attached to this instance.
     */
    public void setChildJnyL(List<HCIJourney> childJnyL) {
        this.childJnyL = childJnyL;
    }

    public void setCombProdL(List<HCICombinedProduct> combProdL) {
        this.combProdL = combProdL;
    }

    public void setCtxRecon(String ctxRecon) {
        this.ctxRecon = ctxRecon;
    }

    public void setDTrnCmpSX(HCITrainComposition dTrnCmpSX) {
        this.dTrnCmpSX = dTrnCmpSX;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDestSt(HCIJourneyStop destSt) {
        this.destSt = destSt;
    }

    public void setDirFlg(String dirFlg) {
        this.dirFlg = dirFlg;
    }

    public void setDirGeo(Integer dirGeo) {
        this.dirGeo = dirGeo;
    }

    public void setDirL(List<HCIJourneyDirection> dirL) {
        this.dirL = dirL;
    }

    public void setDirLocX(Integer dirLocX) {
        this.dirLocX = dirLocX;
    }

    public void setDirTxt(String dirTxt) {
        this.dirTxt = dirTxt;
    }

    public void setDist(Integer dist) {
        this.dist = dist;
    }

    public void setDurS(String durS) {
        this.durS = durS;
    }

    public void setExtUrlL(List<Integer> extUrlL) {
        this.extUrlL = extUrlL;
    }

    public void setFreq(HCIJourneyFreq freq) {
        this.freq = freq;
    }

    public void setFreqRT(HCIJourneyFreq freqRT) {
        this.freqRT = freqRT;
    }

    public void setHasImpRem(Boolean hasImpRem) {
        this.hasImpRem = hasImpRem;
    }

    public void setHasUncertainDelay(Boolean hasUncertainDelay) {
        this.hasUncertainDelay = hasUncertainDelay;
    }

    public void setHimL(List<HCIJourneyHimMsg> himL) {
        this.himL = himL;
    }

    public void setImgUrlL(List<Integer> imgUrlL) {
        this.imgUrlL = imgUrlL;
    }

    public void setIsBase(Boolean isBase) {
        this.isBase = isBase;
    }

    public void setIsChangeAssured(Boolean isChangeAssured) {
        this.isChangeAssured = isChangeAssured;
    }

    public void setIsCncl(Boolean isCncl) {
        this.isCncl = isCncl;
    }

    public void setIsDep(Boolean isDep) {
        this.isDep = isDep;
    }

    public void setIsDepGeo(Boolean isDepGeo) {
        this.isDepGeo = isDepGeo;
    }

    public void setIsFallbackOnRepPos(Boolean isFallbackOnRepPos) {
        this.isFallbackOnRepPos = isFallbackOnRepPos;
    }

    public void setIsPartActv(Boolean isPartActv) {
        this.isPartActv = isPartActv;
    }

    public void setIsPartCncl(Boolean isPartCncl) {
        this.isPartCncl = isPartCncl;
    }

    public void setIsPosRep(Boolean isPosRep) {
        this.isPosRep = isPosRep;
    }

    public void setIsRchbl(Boolean isRchbl) {
        this.isRchbl = isRchbl;
    }

    public void setIsRedir(Boolean isRedir) {
        this.isRedir = isRedir;
    }

    public void setIsRepLate(Boolean isRepLate) {
        this.isRepLate = isRepLate;
    }

    public void setIsRepPosNotOnStopL(Boolean isRepPosNotOnStopL) {
        this.isRepPosNotOnStopL = isRepPosNotOnStopL;
    }

    public void setIsWait(Boolean isWait) {
        this.isWait = isWait;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setLPassSt(HCIJourneyStop lPassSt) {
        this.lPassSt = lPassSt;
    }

    public void setLPassStRT(HCIJourneyStop lPassStRT) {
        this.lPassStRT = lPassStRT;
    }

    public void setLPosReport(String lPosReport) {
        this.lPosReport = lPosReport;
    }

    public void setMinChgDur(Integer minChgDur) {
        this.minChgDur = minChgDur;
    }

    public void setMmr(Integer mmr) {
        this.mmr = mmr;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public void setOrigSt(HCIJourneyStop origSt) {
        this.origSt = origSt;
    }

    public void setParJnySegL(List<HCIParallelJourneySegment> parJnySegL) {
        this.parJnySegL = parJnySegL;
    }

    public void setPolyG(HCIPolylineGroup polyG) {
        this.polyG = polyG;
    }

    public void setPos(HCICoord pos) {
        this.pos = pos;
    }

    public void setProc(Integer proc) {
        this.proc = proc;
    }

    public void setProcRT(Integer procRT) {
        this.procRT = procRT;
    }

    public void setProdL(List<HCIJourneyProduct> prodL) {
        this.prodL = prodL;
    }

    public void setProdX(Integer prodX) {
        this.prodX = prodX;
    }

    public void setPrvX(Integer prvX) {
        this.prvX = prvX;
    }

    public void setRefJnyL(List<HCIReferencedJourney> refJnyL) {
        this.refJnyL = refJnyL;
    }

    public void setRemL(List<HCIJourneyRemark> remL) {
        this.remL = remL;
    }

    public void setResLDrawStyleX(Integer resLDrawStyleX) {
        this.resLDrawStyleX = resLDrawStyleX;
    }

    public void setSDaysL(List<HCIServiceDays> sDaysL) {
        this.sDaysL = sDaysL;
    }

    public void setStatus(HCIJourneyStatus status) {
        this.status = status;
    }

    public void setStbStop(HCIJourneyStop stbStop) {
        this.stbStop = stbStop;
    }

    public void setStopCntR(Integer stopCntR) {
        this.stopCntR = stopCntR;
    }

    public void setStopCntS(Integer stopCntS) {
        this.stopCntS = stopCntS;
    }

    public void setStopL(List<HCIJourneyStop> stopL) {
        this.stopL = stopL;
    }

    /**
     * Accepts any value including null, which overrides the U default set in the constructor.
     */
    public void setSubscr(HCIJourneySubscriptionState subscr) {
        this.subscr = subscr;
    }

    public void setSumLDrawStyleX(Integer sumLDrawStyleX) {
        this.sumLDrawStyleX = sumLDrawStyleX;
    }

    public void setTcocXL(List<Integer> tcocXL) {
        this.tcocXL = tcocXL;
    }

    public void setTrainStartDate(String trainStartDate) {
        this.trainStartDate = trainStartDate;
    }

    public void setTransit(HCIJourneyTransitStatus transit) {
        this.transit = transit;
    }

    /**
     * Last of the setters; like the rest, it only assigns the field and performs no validation or
     * copying.
     */
    public void setUserL(List<HCIUser> userL) {
        this.userL = userL;
    }
}
