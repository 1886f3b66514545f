/*
 * Stores one set of journey-related values as a plain mutable bean: each property is a private
 * field exposed through a getter and setter that do nothing but read or assign it. Each field
 * carries @HciField, some also carry @FieldAlias and @ProfileFeature, and the constructor gives
 * every aliased field the value its alias names. List properties start as empty ArrayLists and are
 * handed out and replaced by reference. Scalar properties without an alias start as null.
 * Instances share no state and need no call order; reading before any setter simply yields those
 * starting values.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines no equals, hashCode or toString, so instances compare by identity and print with the
 * Object default. Two objects holding the same values are not equal unless those methods are
 * added.
 */
public class HCIHimMatchJourney {

    @HciField
    @ProfileFeature({"DB.R19.04.a","DB.R19.06.a","DB.R19.12.a","DB.R20.08.a","DB.R20.08.b","DB.R20.10.a","DB.R20.10.b","DB.R20.12.a","DB.R20.12.b","DB.R21.06.a","DB.R21.12.a","DB.R22.04.a","DB.R22.08.a"})
    private HCITrainComposition aTrnCmpSX;
    @HciField
    private String addNames;
    @HciField
    private HCIJourneyPath ani;
    /**
     * The alias string "false" matches the constructor's approxDelay = false. Changing one without
     * the other makes them disagree. The tag list here is identical to the one on chRatingRT and
     * chRatingSoll.
     */
    @FieldAlias("false")
    @HciField
    @ProfileFeature({"DB.R15.04.a","DB.R15.06.a","DB.R15.12.a","DB.R15.12.b","DB.R16.06.a","DB.R16.08.a","DB.R16.10.a","DB.R16.12.a","DB.R17.08.a","DB.R17.10.a","DB.R18.04.a","DB.R18.04.b","DB.R18.06.a","DB.R18.06.b","DB.R19.04.a","DB.R19.06.a","DB.R19.12.a","DB.R20.08.a","DB.R20.08.b","DB.R20.10.a","DB.R20.10.b","DB.R20.12.a","DB.R20.12.b","DB.R21.06.a","DB.R21.12.a","DB.R22.04.a","DB.R22.08.a"})
    private Boolean approxDelay;
    /**
     * Tagged with the same two-entry list as isDep, isDepGeo, isFallbackOnRepPos, isPosRep,
     * isRepLate and isRepPosNotOnStopL. The field initializer runs before the constructor body, so
     * the list exists even though the constructor never mentions it.
     */
    @HciField
    @ProfileFeature({"DBNETZZUGRADAR.1","DBNETZZUGRADAR.2"})
    private List<Integer> cfgGrpIdL = new ArrayList<>();
    /**
     * Like every List field here, it starts empty rather than null. Code that iterates it on a
     * fresh object sees zero elements, not a NullPointerException.
     */
    @HciField
    private List<HCIJourney> childJnyL = new ArrayList<>();
    /**
     * Boxed Integer with alias "0", matching the constructor's chRatingRT = 0. Being boxed, it can
     * still hold null if a caller passes null to the setter.
     */
    @FieldAlias("0")
    @HciField
    @ProfileFeature({"DB.R15.04.a","DB.R15.06.a","DB.R15.12.a","DB.R15.12.b","DB.R16.06.a","DB.R16.08.a","DB.R16.10.a","DB.R16.12.a","DB.R17.08.a","DB.R17.10.a","DB.R18.04.a","DB.R18.04.b","DB.R18.06.a","DB.R18.06.b","DB.R19.04.a","DB.R19.06.a","DB.R19.12.a","DB.R20.08.a","DB.R20.08.b","DB.R20.10.a","DB.R20.10.b","DB.R20.12.a","DB.R20.12.b","DB.R21.06.a","DB.R21.12.a","DB.R22.04.a","DB.R22.08.a"})
    private Integer chRatingRT;
    /**
     * Shares its alias "0" and its tag list with chRatingRT. The constructor sets both to 0, so a
     * fresh object reports 0 for each.
     */
    @FieldAlias("0")
    @HciField
    @ProfileFeature({"DB.R15.04.a","DB.R15.06.a","DB.R15.12.a","DB.R15.12.b","DB.R16.06.a","DB.R16.08.a","DB.R16.10.a","DB.R16.12.a","DB.R17.08.a","DB.R17.10.a","DB.R18.04.a","DB.R18.04.b","DB.R18.06.a","DB.R18.06.b","DB.R19.04.a","DB.R19.06.a","DB.R19.12.a","DB.R20.08.a","DB.R20.08.b","DB.R20.10.a","DB.R20.10.b","DB.R20.12.a","DB.R20.12.b","DB.R21.06.a","DB.R21.12.a","DB.R22.04.a","DB.R22.08.a"})
    private Integer chRatingSoll;
    @FieldAlias("0")
    @HciField
    private Integer chgDurR;
    @HciField
    private List<HCICombinedProduct> combProdL = new ArrayList<>();
    @HciField
    private String ctxRecon;
    @HciField
    @ProfileFeature({"DB.R19.04.a","DB.R19.06.a","DB.R19.12.a","DB.R20.08.a","DB.R20.08.b","DB.R20.10.a","DB.R20.10.b","DB.R20.12.a","DB.R20.12.b","DB.R21.06.a","DB.R21.12.a","DB.R22.04.a","DB.R22.08.a"})
    private HCITrainComposition dTrnCmpSX;
    /**
     * Kept as an unparsed String. Nothing here checks or converts its format, so whatever the
     * setter receives is returned unchanged.
     */
    @HciField
    private String date;
    @HciField
    private HCIJourneyStop destSt;
    @HciField
    private String dirFlg;
    /**
     * Alias "0" matches the constructor's dirGeo = 0. It is the only direction-named Integer here
     * with a starting value; dirLocX starts null.
     */
    @FieldAlias("0")
    @HciField
    private Integer dirGeo;
    @HciField
    private List<HCIJourneyDirection> dirL = new ArrayList<>();
    /**
     * The only field tagged with this list of tags. With no alias it is not set by the
     * constructor, so getDirLocX returns null until a value is stored.
     */
    @HciField
    @ProfileFeature({"SBB.11","SBB.12","SBB.13","SBB.14","SBB.15","SBB.16","SBB.17","SBB.18","SBB.19","SBB.20","SBB.21","SBB.22","SBB.23","SBB.24","SBB.25","SBB.26","SBB.27","SBB.28"})
    private Integer dirLocX;
    @HciField
    private String dirTxt;
    @HciField
    private Integer dist;
    @HciField
    private String durS;
    @HciField
    private List<Integer> extUrlL = new ArrayList<>();
    @HciField
    private HCIJourneyStop fSt;
    @HciField
    private HCIJourneyFreq freq;
    @HciField
    private HCIJourneyFreq freqRT;
    /**
     * The only field carrying the single "SAM.3.0" tag. The constructor sets it to false, in line
     * with its alias.
     */
    @FieldAlias("false")
    @HciField
    @ProfileFeature("SAM.3.0")
    private Boolean hasImpRem;
    @FieldAlias("false")
    @HciField
    private Boolean hasUncertainDelay;
    /**
     * himL and himMsgL are separate lists with different element types. Filling or replacing one
     * never changes the other.
     */
    @HciField
    private List<HCIJourneyHimMsg> himL = new ArrayList<>();
    @HciField
    private List<HCIHimMatchHimMessage> himMsgL = new ArrayList<>();
    @HciField
    private List<Integer> imgUrlL = new ArrayList<>();
    @FieldAlias("false")
    @HciField
    private Boolean isBase;
    /**
     * The only Boolean with neither an alias nor a constructor value. It can be true, false or
     * null, and callers must treat null as a third state rather than unboxing it directly.
     */
    @HciField
    private Boolean isChangeAssured;
    @FieldAlias("false")
    @HciField
    private Boolean isCncl;
    @FieldAlias("false")
    @HciField
    @ProfileFeature({"DBNETZZUGRADAR.1","DBNETZZUGRADAR.2"})
    private Boolean isDep;
    @FieldAlias("false")
    @HciField
    @ProfileFeature({"DBNETZZUGRADAR.1","DBNETZZUGRADAR.2"})
    private Boolean isDepGeo;
    @FieldAlias("false")
    @HciField
    @ProfileFeature({"DBNETZZUGRADAR.1","DBNETZZUGRADAR.2"})
    private Boolean isFallbackOnRepPos;
    @FieldAlias("false")
    @HciField
    private Boolean isPartActv;
    @FieldAlias("false")
    @HciField
    private Boolean isPartCncl;
    @FieldAlias("false")
    @HciField
    @ProfileFeature({"DBNETZZUGRADAR.1","DBNETZZUGRADAR.2"})
    private Boolean isPosRep;
    /**
     * The only Boolean whose alias and constructor value are true. A fresh object therefore
     * reports true here while every other aliased flag reports false.
     */
    @FieldAlias("true")
    @HciField
    private Boolean isRchbl;
    @FieldAlias("false")
    @HciField
    private Boolean isRedir;
    @FieldAlias("false")
    @HciField
    @ProfileFeature({"DBNETZZUGRADAR.1","DBNETZZUGRADAR.2"})
    private Boolean isRepLate;
    @FieldAlias("false")
    @HciField
    @ProfileFeature({"DBNETZZUGRADAR.1","DBNETZZUGRADAR.2"})
    private Boolean isRepPosNotOnStopL;
    @FieldAlias("false")
    @HciField
    private Boolean isWait;
    /**
     * Like the other String fields here, it has no alias and starts null.
     */
    @HciField
    private String jid;
    @HciField
    private HCIJourneyStop lPassSt;
    @HciField
    private HCIJourneyStop lPassStRT;
    @HciField
    private String lPosReport;
    @HciField
    private HCIJourneyStop lSt;
    @HciField
    private String matchId;
    @HciField
    private List<HCIHimMatchSection> matchSectL = new ArrayList<>();
    /**
     * The only field tagged with the single "SMARTRBL.ZAM.1.18" entry. Its alias "0" is mirrored
     * by minChgDur = 0 in the constructor.
     */
    @FieldAlias("0")
    @HciField
    @ProfileFeature("SMARTRBL.ZAM.1.18")
    private Integer minChgDur;
    @FieldAlias("0")
    @HciField
    private Integer mmr;
    @HciField
    private List<HCIMessage> msgL = new ArrayList<>();
    @HciField
    private HCIJourneyStop nPassSt;
    @HciField
    private HCIJourneyStop origSt;
    @HciField
    private List<HCIParallelJourneySegment> parJnySegL = new ArrayList<>();
    @HciField
    private HCIPolylineGroup polyG;
    @HciField
    private HCICoord pos;
    /**
     * proc and procRT both use alias "0" and are both zeroed in the constructor. They are
     * independent fields, so setting one never updates the other.
     */
    @FieldAlias("0")
    @HciField
    private Integer proc;
    @FieldAlias("0")
    @HciField
    private Integer procRT;
    @HciField
    private List<HCIJourneyProduct> prodL = new ArrayList<>();
    @HciField
    private Integer prodX;
    @HciField
    private Integer prvX;
    @HciField
    private List<HCIReferencedJourney> refJnyL = new ArrayList<>();
    @HciField
    private List<HCIJourneyRemark> remL = new ArrayList<>();
    @HciField
    private Integer resLDrawStyleX;
    @HciField
    private List<HCIServiceDays> sDaysL = new ArrayList<>();
    @HciField
    private HCIJourneyStatus status;
    @HciField
    private HCIJourneyStop stbStop;
    /**
     * stopCntR and stopCntS are stored as given and are not derived from stopL. Replacing the stop
     * list leaves both counts unchanged.
     */
    @HciField
    private Integer stopCntR;
    @HciField
    private Integer stopCntS;
    /**
     * Holds the object's list of stops; it is separate from origSt, destSt, fSt and lSt. Those
     * single-stop fields are set through their own setters and are not read from this list.
     */
    @HciField
    private List<HCIJourneyStop> stopL = new ArrayList<>();
    /**
     * Alias "U" matches the enum constant HCIJourneySubscriptionState.U assigned in the
     * constructor. It is the only non-Boolean, non-Integer field given a starting value.
     */
    @FieldAlias("U")
    @HciField
    private HCIJourneySubscriptionState subscr;
    @HciField
    private Integer sumLDrawStyleX;
    @HciField
    private List<Integer> tcocXL = new ArrayList<>();
    @HciField
    private String trainStartDate;
    @HciField
    private HCIJourneyTransitStatus transit;
    @HciField
    private String trfDays;
    @HciField
    private String trfDaysFld;
    @HciField
    private List<HCIUser> userL = new ArrayList<>();

    public HCIHimMatchJourney() {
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
        // Set to true, unlike every other flag in this constructor, so a freshly built object
        // counts as reachable in this sense until told otherwise.
        isRchbl = true;
        isRedir = false;
        isRepLate = false;
        isRepPosNotOnStopL = false;
        isWait = false;
        minChgDur = 0;
        mmr = 0;
        proc = 0;
        procRT = 0;
        // An enum constant rather than a boxed primitive, but it follows the same rule: the value
        // named by the field's alias.
        subscr = HCIJourneySubscriptionState.U;
    }

    
    /**
     * Accessor names capitalise the field's first character, so aTrnCmpSX is reached through
     * getATrnCmpSX and setATrnCmpSX. The same pattern gives getFSt, getLSt and getSDaysL.
     */
    @androidx.annotation.Nullable()
    public de.talnolor.hci.model.HCITrainComposition getATrnCmpSX() {
        return aTrnCmpSX;
    }
    
    /**
     * Stores the reference as given. The caller and this object then share the same
     * HCITrainComposition instance.
     */
    public void setATrnCmpSX(de.talnolor.hci.model.HCITrainComposition aTrnCmpSX) {
        this.aTrnCmpSX = aTrnCmpSX;
    }
    
    @androidx.annotation.Nullable()
    public java.lang.String getAddNames() {
        return addNames;
    }
    
    public void setAddNames(java.lang.String addNames) {
        this.addNames = addNames;
    }
    
    @androidx.annotation.Nullable()
    public de.talnolor.hci.model.HCIJourneyPath getAni() {
        return ani;
    }
    
    public void setAni(de.talnolor.hci.model.HCIJourneyPath ani) {
        this.ani = ani;
    }
    
    public java.lang.Boolean getApproxDelay() {
        return approxDelay;
    }
    
    public void setApproxDelay(java.lang.Boolean approxDelay) {
        this.approxDelay = approxDelay;
    }
    
    /**
     * Returns the live list, not a copy. Adding to or clearing the result changes this object's
     * state directly.
     */
    public java.util.List<java.lang.Integer> getCfgGrpIdL() {
        return cfgGrpIdL;
    }
    
    /**
     * Replaces the field with the given reference without copying it. Later changes the caller
     * makes to that list show up here, and passing null makes getCfgGrpIdL return null.
     */
    public void setCfgGrpIdL(java.util.List<java.lang.Integer> cfgGrpIdL) {
        this.cfgGrpIdL = cfgGrpIdL;
    }
    
    public java.lang.Integer getChRatingRT() {
        return chRatingRT;
    }
    
    public void setChRatingRT(java.lang.Integer chRatingRT) {
        this.chRatingRT = chRatingRT;
    }
    
    public java.lang.Integer getChRatingSoll() {
        return chRatingSoll;
    }
    
    public void setChRatingSoll(java.lang.Integer chRatingSoll) {
        this.chRatingSoll = chRatingSoll;
    }
    
    public java.lang.Integer getChgDurR() {
        return chgDurR;
    }
    
    public void setChgDurR(java.lang.Integer chgDurR) {
        this.chgDurR = chgDurR;
    }
    
    public java.util.List<de.talnolor.hci.model.HCIJourney> getChildJnyL() {
        return childJnyL;
    }
    
    public void setChildJnyL(java.util.List<de.talnolor.hci.model.HCIJourney> childJnyL) {
        this.childJnyL = childJnyL;
    }
    
    /**
     * The list returned here is the object's own list, so edits through it are visible to every
     * other holder of this instance.
     */
    public java.util.List<de.talnolor.hci.model.HCICombinedProduct> getCombProdL() {
        return combProdL;
    }
    
    public void setCombProdL(java.util.List<de.talnolor.hci.model.HCICombinedProduct> combProdL) {
        this.combProdL = combProdL;
    }
    
    @androidx.annotation.Nullable()
    public java.lang.String getCtxRecon() {
        return ctxRecon;
    }
    
    public void setCtxRecon(java.lang.String ctxRecon) {
        this.ctxRecon = ctxRecon;
    }
    
    @androidx.annotation.Nullable()
    public de.talnolor.hci.model.HCITrainComposition getDTrnCmpSX() {
        return dTrnCmpSX;
    }
    
    public void setDTrnCmpSX(de.talnolor.hci.model.HCITrainComposition dTrnCmpSX) {
        this.dTrnCmpSX = dTrnCmpSX;
    }
    
    @androidx.annotation.Nullable()
    public java.lang.String getDate() {
        return date;
    }
    
    public void setDate(java.lang.String date) {
        this.date = date;
    }
    
    @androidx.annotation.Nullable()
    public de.talnolor.hci.model.HCIJourneyStop getDestSt() {
        return destSt;
    }
    
    public void setDestSt(de.talnolor.hci.model.HCIJourneyStop destSt) {
        this.destSt = destSt;
    }
    
    @androidx.annotation.Nullable()
    public java.lang.String getDirFlg() {
        return dirFlg;
    }
    
    public void setDirFlg(java.lang.String dirFlg) {
        this.dirFlg = dirFlg;
    }
    
    public java.lang.Integer getDirGeo() {
        return dirGeo;
    }
    
    public void setDirGeo(java.lang.Integer dirGeo) {
        this.dirGeo = dirGeo;
    }
    
    /**
     * Returns the live direction list. On a fresh object it is an empty ArrayList, never null.
     */
    public java.util.List<de.talnolor.hci.model.HCIJourneyDirection> getDirL() {
        return dirL;
    }
    
    public void setDirL(java.util.List<de.talnolor.hci.model.HCIJourneyDirection> dirL) {
        this.dirL = dirL;
    }
    
    @androidx.annotation.Nullable()
    public java.lang.Integer getDirLocX() {
        return dirLocX;
    }
    
    public void setDirLocX(java.lang.Integer dirLocX) {
        this.dirLocX = dirLocX;
    }
    
    @androidx.annotation.Nullable()
    public java.lang.String getDirTxt() {
        return dirTxt;
    }
    
    public void setDirTxt(java.lang.String dirTxt) {
        this.dirTxt = dirTxt;
    }
    
    @androidx.annotation.Nullable()
    public java.lang.Integer getDist() {
        return dist;
    }
    
    public void setDist(java.lang.Integer dist) {
        this.dist = dist;
    }
    
    @androidx.annotation.Nullable()
    public java.lang.String getDurS() {
        return durS;
    }
    
    public void setDurS(java.lang.String durS) {
        this.durS = durS;
    }
    
    public java.util.List<java.lang.Integer> getExtUrlL() {
        return extUrlL;
    }
    
    public void setExtUrlL(java.util.List<java.lang.Integer> extUrlL) {
        this.extUrlL = extUrlL;
    }
    
    @androidx.annotation.Nullable()
    public de.talnolor.hci.model.HCIJourneyStop getFSt() {
        return fSt;
    }
    
    public void setFSt(de.talnolor.hci.model.HCIJourneyStop fSt) {
        this.fSt = fSt;
    }
    
    @androidx.annotation.Nullable()
    public de.talnolor.hci.model.HCIJourneyFreq getFreq() {
        return freq;
    }
    
    public void setFreq(de.talnolor.hci.model.HCIJourneyFreq freq) {
        this.freq = freq;
    }
    
    @androidx.annotation.Nullable()
    public de.talnolor.hci.model.HCIJourneyFreq getFreqRT() {
        return freqRT;
    }
    
    public void setFreqRT(de.talnolor.hci.model.HCIJourneyFreq freqRT) {
        this.freqRT = freqRT;
    }
    
    public java.lang.Boolean getHasImpRem() {
        return hasImpRem;
    }
    
    public void setHasImpRem(java.lang.Boolean hasImpRem) {
        this.hasImpRem = hasImpRem;
    }
    
    public java.lang.Boolean getHasUncertainDelay() {
        return hasUncertainDelay;
    }
    
    public void setHasUncertainDelay(java.lang.Boolean hasUncertainDelay) {
        this.hasUncertainDelay = hasUncertainDelay;
    }
    
    /**
     * Returns the same list object on every call until setHimL replaces it.
     */
    public java.util.List<de.talnolor.hci.model.HCIJourneyHimMsg> getHimL() {
        return himL;
    }
    
    public void setHimL(java.util.List<de.talnolor.hci.model.HCIJourneyHimMsg> himL) {
        this.himL = himL;
    }
    
    /**
     * Independent of getHimL. Each getter returns its own field's list.
     */
    public java.util.List<de.talnolor.hci.model.HCIHimMatchHimMessage> getHimMsgL() {
        return himMsgL;
    }
    
    public void setHimMsgL(java.util.List<de.talnolor.hci.model.HCIHimMatchHimMessage> himMsgL) {
        this.himMsgL = himMsgL;
    }
    
    public java.util.List<java.lang.Integer> getImgUrlL() {
        return imgUrlL;
    }
    
    public void setImgUrlL(java.util.List<java.lang.Integer> imgUrlL) {
        this.imgUrlL = imgUrlL;
    }
    
    public java.lang.Boolean getIsBase() {
        return isBase;
    }
    
    public void setIsBase(java.lang.Boolean isBase) {
        this.isBase = isBase;
    }
    
    @androidx.annotation.Nullable()
    public java.lang.Boolean getIsChangeAssured() {
        return isChangeAssured;
    }
    
    public void setIsChangeAssured(java.lang.Boolean isChangeAssured) {
        this.isChangeAssured = isChangeAssured;
    }
    
    public java.lang.Boolean getIsCncl() {
        return isCncl;
    }
    
    public void setIsCncl(java.lang.Boolean isCncl) {
        this.isCncl = isCncl;
    }
    
    public java.lang.Boolean getIsDep() {
        return isDep;
    }
    
    public void setIsDep(java.lang.Boolean isDep) {
        this.isDep = isDep;
    }
    
    public java.lang.Boolean getIsDepGeo() {
        return isDepGeo;
    }
    
    public void setIsDepGeo(java.lang.Boolean isDepGeo) {
        this.isDepGeo = isDepGeo;
    }
    
    public java.lang.Boolean getIsFallbackOnRepPos() {
        return isFallbackOnRepPos;
    }
    
    public void setIsFallbackOnRepPos(java.lang.Boolean isFallbackOnRepPos) {
        this.isFallbackOnRepPos = isFallbackOnRepPos;
    }
    
    public java.lang.Boolean getIsPartActv() {
        return isPartActv;
    }
    
    public void setIsPartActv(java.lang.Boolean isPartActv) {
        this.isPartActv = isPartActv;
    }
    
    public java.lang.Boolean getIsPartCncl() {
        return isPartCncl;
    }
    
    public void setIsPartCncl(java.lang.Boolean isPartCncl) {
        this.isPartCncl = isPartCncl;
    }
    
    public java.lang.Boolean getIsPosRep() {
        return isPosRep;
    }
    
    public void setIsPosRep(java.lang.Boolean isPosRep) {
        this.isPosRep = isPosRep;
    }
    
    /**
     * On a new object this returns true, the constructor's value, while the other aliased flag
     * getters return false.
     */
    public java.lang.Boolean getIsRchbl() {
        return isRchbl;
    }
    
    public void setIsRchbl(java.lang.Boolean isRchbl) {
        this.isRchbl = isRchbl;
    }
    
    public java.lang.Boolean getIsRedir() {
        return isRedir;
    }
    
    public void setIsRedir(java.lang.Boolean isRedir) {
        this.isRedir = isRedir;
    }
    
    public java.lang.Boolean getIsRepLate() {
        return isRepLate;
    }
    
    public void setIsRepLate(java.lang.Boolean isRepLate) {
        this.isRepLate = isRepLate;
    }
    
    public java.lang.Boolean getIsRepPosNotOnStopL() {
        return isRepPosNotOnStopL;
    }
    
    public void setIsRepPosNotOnStopL(java.lang.Boolean isRepPosNotOnStopL) {
        this.isRepPosNotOnStopL = isRepPosNotOnStopL;
    }
    
    public java.lang.Boolean getIsWait() {
        return isWait;
    }
    
    public void setIsWait(java.lang.Boolean isWait) {
        this.isWait = isWait;
    }
    
    @androidx.annotation.Nullable()
    public java.lang.String getJid() {
        return jid;
    }
    
    public void setJid(java.lang.String jid) {
        this.jid = jid;
    }
    
    @androidx.annotation.Nullable()
    public de.talnolor.hci.model.HCIJourneyStop getLPassSt() {
        return lPassSt;
    }
    
    public void setLPassSt(de.talnolor.hci.model.HCIJourneyStop lPassSt) {
        this.lPassSt = lPassSt;
    }
    
    @androidx.annotation.Nullable()
    public de.talnolor.hci.model.HCIJourneyStop getLPassStRT() {
        return lPassStRT;
    }
    
    public void setLPassStRT(de.talnolor.hci.model.HCIJourneyStop lPassStRT) {
        this.lPassStRT = lPassStRT;
    }
    
    @androidx.annotation.Nullable()
    public java.lang.String getLPosReport() {
        return lPosReport;
    }
    
    public void setLPosReport(java.lang.String lPosReport) {
        this.lPosReport = lPosReport;
    }
    
    @androidx.annotation.Nullable()
    public de.talnolor.hci.model.HCIJourneyStop getLSt() {
        return lSt;
    }
    
    public void setLSt(de.talnolor.hci.model.HCIJourneyStop lSt) {
        this.lSt = lSt;
    }
    
    /**
     * Returns null on an object whose setMatchId has not run yet, because the field has no
     * starting value.
     */
    public java.lang.String getMatchId() {
        return matchId;
    }
    
    public void setMatchId(@NonNull java.lang.String matchId) {
        this.matchId = matchId;
    }
    
    /**
     * Live list of HCIHimMatchSection entries. It is empty on a fresh object and shared with any
     * caller that holds the returned reference.
     */
    public java.util.List<de.talnolor.hci.model.HCIHimMatchSection> getMatchSectL() {
        return matchSectL;
    }
    
    public void setMatchSectL(java.util.List<de.talnolor.hci.model.HCIHimMatchSection> matchSectL) {
        this.matchSectL = matchSectL;
    }
    
    public java.lang.Integer getMinChgDur() {
        return minChgDur;
    }
    
    public void setMinChgDur(java.lang.Integer minChgDur) {
        this.minChgDur = minChgDur;
    }
    
    public java.lang.Integer getMmr() {
        return mmr;
    }
    
    public void setMmr(java.lang.Integer mmr) {
        this.mmr = mmr;
    }
    
    public java.util.List<de.talnolor.hci.model.HCIMessage> getMsgL() {
        return msgL;
    }
    
    public void setMsgL(java.util.List<de.talnolor.hci.model.HCIMessage> msgL) {
        this.msgL = msgL;
    }
    
    @androidx.annotation.Nullable()
    public de.talnolor.hci.model.HCIJourneyStop getNPassSt() {
        return nPassSt;
    }
    
    public void setNPassSt(de.talnolor.hci.model.HCIJourneyStop nPassSt) {
        this.nPassSt = nPassSt;
    }
    
    @androidx.annotation.Nullable()
    public de.talnolor.hci.model.HCIJourneyStop getOrigSt() {
        return origSt;
    }
    
    public void setOrigSt(de.talnolor.hci.model.HCIJourneyStop origSt) {
        this.origSt = origSt;
    }
    
    public java.util.List<de.talnolor.hci.model.HCIParallelJourneySegment> getParJnySegL() {
        return parJnySegL;
    }
    
    public void setParJnySegL(java.util.List<de.talnolor.hci.model.HCIParallelJourneySegment> parJnySegL) {
        this.parJnySegL = parJnySegL;
    }
    
    @androidx.annotation.Nullable()
    public de.talnolor.hci.model.HCIPolylineGroup getPolyG() {
        return polyG;
    }
    
    public void setPolyG(de.talnolor.hci.model.HCIPolylineGroup polyG) {
        this.polyG = polyG;
    }
    
    @androidx.annotation.Nullable()
    public de.talnolor.hci.model.HCICoord getPos() {
        return pos;
    }
    
    public void setPos(de.talnolor.hci.model.HCICoord pos) {
        this.pos = pos;
    }
    
    /**
     * Returns 0 on a fresh object, from the constructor.
     */
    public java.lang.Integer getProc() {
        return proc;
    }
    
    public void setProc(java.lang.Integer proc) {
        this.proc = proc;
    }
    
    public java.lang.Integer getProcRT() {
        return procRT;
    }
    
    public void setProcRT(java.lang.Integer procRT) {
        this.procRT = procRT;
    }
    
    public java.util.List<de.talnolor.hci.model.HCIJourneyProduct> getProdL() {
        return prodL;
    }
    
    public void setProdL(java.util.List<de.talnolor.hci.model.HCIJourneyProduct> prodL) {
        this.prodL = prodL;
    }
    
    @androidx.annotation.Nullable()
    public java.lang.Integer getProdX() {
        return prodX;
    }
    
    public void setProdX(java.lang.Integer prodX) {
        this.prodX = prodX;
    }
    
    @androidx.annotation.Nullable()
    public java.lang.Integer getPrvX() {
        return prvX;
    }
    
    public void setPrvX(java.lang.Integer prvX) {
        this.prvX = prvX;
    }
    
    public java.util.List<de.talnolor.hci.model.HCIReferencedJourney> getRefJnyL() {
        return refJnyL;
    }
    
    public void setRefJnyL(java.util.List<de.talnolor.hci.model.HCIReferencedJourney> refJnyL) {
        this.refJnyL = refJnyL;
    }
    
    public java.util.List<de.talnolor.hci.model.HCIJourneyRemark> getRemL() {
        return remL;
    }
    
    public void setRemL(java.util.List<de.talnolor.hci.model.HCIJourneyRemark> remL) {
        this.remL = remL;
    }
    
    @androidx.annotation.Nullable()
    public java.lang.Integer getResLDrawStyleX() {
        return resLDrawStyleX;
    }
    
    public void setResLDrawStyleX(java.lang.Integer resLDrawStyleX) {
        this.resLDrawStyleX = resLDrawStyleX;
    }
    
    /**
     * Live service-days list, starting empty. Its accessor name capitalises the leading s of
     * sDaysL.
     */
    public java.util.List<de.talnolor.hci.model.HCIServiceDays> getSDaysL() {
        return sDaysL;
    }
    
    public void setSDaysL(java.util.List<de.talnolor.hci.model.HCIServiceDays> sDaysL) {
        this.sDaysL = sDaysL;
    }
    
    @androidx.annotation.Nullable()
    public de.talnolor.hci.model.HCIJourneyStatus getStatus() {
        return status;
    }
    
    public void setStatus(de.talnolor.hci.model.HCIJourneyStatus status) {
        this.status = status;
    }
    
    @androidx.annotation.Nullable()
    public de.talnolor.hci.model.HCIJourneyStop getStbStop() {
        return stbStop;
    }
    
    public void setStbStop(de.talnolor.hci.model.HCIJourneyStop stbStop) {
        this.stbStop = stbStop;
    }
    
    /**
     * Returns null until a count is stored. Nothing here computes it from the stop list.
     */
    @androidx.annotation.Nullable()
    public java.lang.Integer getStopCntR() {
        return stopCntR;
    }
    
    public void setStopCntR(java.lang.Integer stopCntR) {
        this.stopCntR = stopCntR;
    }
    
    @androidx.annotation.Nullable()
    public java.lang.Integer getStopCntS() {
        return stopCntS;
    }
    
    public void setStopCntS(java.lang.Integer stopCntS) {
        this.stopCntS = stopCntS;
    }
    
    /**
     * Returns the object's own stop list. Sorting or editing the result reorders or changes the
     * stops this object holds.
     */
    public java.util.List<de.talnolor.hci.model.HCIJourneyStop> getStopL() {
        return stopL;
    }
    
    /**
     * Assigns the given list by reference. stopCntR and stopCntS are not updated to match its
     * size.
     */
    public void setStopL(java.util.List<de.talnolor.hci.model.HCIJourneyStop> stopL) {
        this.stopL = stopL;
    }
    
    /**
     * Returns HCIJourneySubscriptionState.U on a fresh object. It returns null only if null was
     * passed to setSubscr.
     */
    public de.talnolor.hci.model.HCIJourneySubscriptionState getSubscr() {
        return subscr;
    }
    
    /**
     * Accepts any constant, or null, and stores it without checks.
     */
    public void setSubscr(de.talnolor.hci.model.HCIJourneySubscriptionState subscr) {
        this.subscr = subscr;
    }
    
    @androidx.annotation.Nullable()
    public java.lang.Integer getSumLDrawStyleX() {
        return sumLDrawStyleX;
    }
    
    public void setSumLDrawStyleX(java.lang.Integer sumLDrawStyleX) {
        this.sumLDrawStyleX = sumLDrawStyleX;
    }
    
    /**
     * Live list of Integers. It starts empty and is never rebuilt by this class.
     */
    public java.util.List<java.lang.Integer> getTcocXL() {
        return tcocXL;
    }
    
    public void setTcocXL(java.util.List<java.lang.Integer> tcocXL) {
        this.tcocXL = tcocXL;
    }
    
    @androidx.annotation.Nullable()
    public java.lang.String getTrainStartDate() {
        return trainStartDate;
    }
    
    public void setTrainStartDate(java.lang.String trainStartDate) {
        this.trainStartDate = trainStartDate;
    }
    
    @androidx.annotation.Nullable()
    public de.talnolor.hci.model.HCIJourneyTransitStatus getTransit() {
        return transit;
    }
    
    public void setTransit(de.talnolor.hci.model.HCIJourneyTransitStatus transit) {
        this.transit = transit;
    }
    
    @androidx.annotation.Nullable()
    public java.lang.String getTrfDays() {
        return trfDays;
    }
    
    public void setTrfDays(java.lang.String trfDays) {
        this.trfDays = trfDays;
    }
    
    @androidx.annotation.Nullable()
    public java.lang.String getTrfDaysFld() {
        return trfDaysFld;
    }
    
    public void setTrfDaysFld(java.lang.String trfDaysFld) {
        this.trfDaysFld = trfDaysFld;
    }
    
    /**
     * Live user list, starting empty. Returned by reference like every other List accessor here.
     */
    public java.util.List<de.talnolor.hci.model.HCIUser> getUserL() {
        return userL;
    }
    
    /**
     * Replaces the stored reference. The old list stays unchanged in any caller that still holds
     * it.
     */
    public void setUserL(java.util.List<de.talnolor.hci.model.HCIUser> userL) {
        this.userL = userL;
    }
}
