/*
 * Holds one stop of a journey as a plain mutable bean. Every field is marked @HciField and is
 * reached only through its getter/setter pair, with no logic between them. Most fields come as
 * a-prefixed and d-prefixed twins with the same type, starting value and annotations. The
 * exception is that aOutR/aOutS pair with dInR/dInS. Fields that start with a value carry a
 * @FieldAlias whose text matches that value, and their getters lack @Nullable. All other fields
 * start null and have @Nullable getters. Nested values are other model types, held by reference.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCIJourneyStop {

    @FieldAlias("false")
    @HciField
    private Boolean aCaS = false;

    @FieldAlias("false")
    @HciField
    private Boolean aCncl = false;

    /**
     * Starts at -1 rather than 0 or null, matching its alias. dCnclRtSrcX mirrors it, so code
     * reading either side sees -1 until a setter replaces it.
     */
    @FieldAlias("-1")
    @HciField
    private Integer aCnclRtSrcX = -1;

    @HciField
    private String aDirFlg;

    @FieldAlias("0")
    @HciField
    private Integer aDirGeo = 0;

    @HciField
    private String aDirTxt;

    @FieldAlias("false")
    @HciField
    private Boolean aHasUncertainDelay = false;

    @FieldAlias("false")
    @HciField
    private Boolean aHide = false;

    @HciField
    @ProfileFeature({"ZVV.1", "ZVV.2", "ZVV.3", "ZVV.4", "ZVV.5", "ZVV.6", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private Integer aIconRX;

    @HciField
    private Integer aLocX;

    /**
     * This pair has no d-prefixed twin of the same name. aOutR and aOutS correspond to dInR and
     * dInS: aOutS and dInS both start at true, while the R variants start null.
     */
    @HciField
    private Boolean aOutR;

    @FieldAlias("true")
    @HciField
    private Boolean aOutS = true;

    @FieldAlias("false")
    @HciField
    private Boolean aPlatfCh = false;

    @HciField
    private HCIPlatform aPltfR;

    @HciField
    private HCIPlatform aPltfS;

    @HciField
    private Integer aProdX;

    @HciField
    private HCIJourneyProgType aProgType;

    @HciField
    @ProfileFeature({"SMARTVMS.2", "SMARTVMS.3"})
    @FieldAlias("0")
    private Integer aSecOffsetR = 0;

    @HciField
    @ProfileFeature({"SMARTVMS.2", "SMARTVMS.3"})
    @FieldAlias("0")
    private Integer aSecOffsetS = 0;

    @HciField
    private Integer aTZOffset;

    @HciField
    private HCITimeFormat aTimeFC;

    @HciField
    private HCITimeFormat aTimeFR;

    @HciField
    private HCITimeFormat aTimeFS;

    /**
     * Time values are kept as raw strings; nothing in this class parses or checks their format, so
     * the getter returns exactly what was stored.
     */
    @HciField
    private String aTimeR;

    @HciField
    private String aTimeS;

    @HciField
    @FieldAlias("false")
    private Boolean aTimeSCh = false;

    /**
     * Holds a reference to an HCITrainComposition. Getter and setter pass it through without
     * copying, so a change made through one reference is visible through the other.
     */
    @HciField
    private HCITrainComposition aTrnCmpSX;

    @HciField
    @FieldAlias("false")
    private Boolean border = false;

    /**
     * From here the d-prefixed fields repeat the a-prefixed set in nearly the same order, with the
     * same defaults and aliases, so keep both sides in step when changing one.
     */
    @HciField
    @FieldAlias("false")
    private Boolean dCaS = false;

    @HciField
    @FieldAlias("false")
    private Boolean dCncl = false;

    @HciField
    @FieldAlias("-1")
    private Integer dCnclRtSrcX = -1;

    @HciField
    private String dDirFlg;

    @HciField
    @FieldAlias("0")
    private Integer dDirGeo = 0;

    @HciField
    private String dDirTxt;

    @HciField
    @FieldAlias("false")
    private Boolean dHasUncertainDelay = false;

    @HciField
    @FieldAlias("false")
    private Boolean dHide = false;

    @HciField
    @ProfileFeature({"ZVV.1", "ZVV.2", "ZVV.3", "ZVV.4", "ZVV.5", "ZVV.6", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private Integer dIconRX;

    @HciField
    private Boolean dInR;

    @HciField
    @FieldAlias("true")
    private Boolean dInS = true;

    @HciField
    private Integer dLocX;

    @HciField
    @FieldAlias("false")
    private Boolean dPlatfCh = false;

    @HciField
    private HCIPlatform dPltfR;

    @HciField
    private HCIPlatform dPltfS;

    @HciField
    private Integer dProdX;

    @HciField
    private HCIJourneyProgType dProgType;

    @HciField
    @ProfileFeature({"SMARTVMS.2", "SMARTVMS.3"})
    @FieldAlias("0")
    private Integer dSecOffsetR = 0;

    @HciField
    @ProfileFeature({"SMARTVMS.2", "SMARTVMS.3"})
    @FieldAlias("0")
    private Integer dSecOffsetS = 0;

    @HciField
    private Integer dTZOffset;

    @HciField
    private HCITimeFormat dTimeFC;

    @HciField
    private HCITimeFormat dTimeFR;

    @HciField
    private HCITimeFormat dTimeFS;

    @HciField
    private String dTimeR;

    @HciField
    private String dTimeS;

    @HciField
    @FieldAlias("false")
    private Boolean dTimeSCh = false;

    @HciField
    private HCITrainComposition dTrnCmpSX;

    /**
     * idx and locX have no a/d prefix and no twin; both start null.
     */
    @HciField
    private Integer idx;

    @HciField
    @FieldAlias("false")
    private Boolean isAdd = false;

    @HciField
    @FieldAlias("false")
    private Boolean isImp = false;

    @HciField
    @FieldAlias("false")
    private Boolean isLastContImp = false;

    @HciField
    @FieldAlias("false")
    private Boolean isTurningPoint = false;

    @HciField
    private Integer locX;

    /**
     * Null until setMatchData is called; when present it bundles the seven HCIJourneyStopMatchData
     * values.
     */
    @HciField
    private HCIJourneyStopMatchData matchData;

    /**
     * Starts as an empty ArrayList, so getMsgL yields a non-null list unless setMsgL was given
     * null.
     */
    @HciField
    private List<HCIMessage> msgL = (new ArrayList<HCIMessage>());

    @HciField
    private String psCtxArrE;

    @HciField
    private String psCtxDepL;

    /**
     * Either one of the four HCIJourneyStopType constants or null when unset.
     */
    @HciField
    private HCIJourneyStopType type;

    /**
     * @return aCaS
     */
    public Boolean getACaS() {
        // Getters without @Nullable belong to fields that start with a value. They can still
        // return null if the matching setter received null, because no setter checks its argument.
        return aCaS;
    }

    /**
     * @return aCncl
     */
    public Boolean getACncl() {
        return aCncl;
    }

    /**
     * @return aCnclRtSrcX
     */
    public Integer getACnclRtSrcX() {
        return aCnclRtSrcX;
    }

    /**
     * @return aDirFlg
     */
    @Nullable
    public String getADirFlg() {
        return aDirFlg;
    }

    /**
     * @return aDirGeo
     */
    public Integer getADirGeo() {
        return aDirGeo;
    }

    /**
     * @return aDirTxt
     */
    @Nullable
    public String getADirTxt() {
        return aDirTxt;
    }

    /**
     * @return aHasUncertainDelay
     */
    public Boolean getAHasUncertainDelay() {
        return aHasUncertainDelay;
    }

    /**
     * @return aHide
     */
    public Boolean getAHide() {
        return aHide;
    }

    /**
     * @return aIconRX
     */
    @Nullable
    public Integer getAIconRX() {
        // Returns null until setAIconRX is called, since this field has neither an initializer nor
        // an alias.
        return aIconRX;
    }

    /**
     * @return aLocX
     */
    @Nullable
    public Integer getALocX() {
        return aLocX;
    }

    /**
     * @return aOutR
     */
    @Nullable
    public Boolean getAOutR() {
        return aOutR;
    }

    /**
     * @return aOutS
     */
    public Boolean getAOutS() {
        return aOutS;
    }

    /**
     * @return aPlatfCh
     */
    public Boolean getAPlatfCh() {
        return aPlatfCh;
    }

    /**
     * @return aPltfR
     */
    @Nullable
    public HCIPlatform getAPltfR() {
        return aPltfR;
    }

    /**
     * @return aPltfS
     */
    @Nullable
    public HCIPlatform getAPltfS() {
        return aPltfS;
    }

    /**
     * @return aProdX
     */
    @Nullable
    public Integer getAProdX() {
        return aProdX;
    }

    /**
     * @return aProgType
     */
    @Nullable
    public HCIJourneyProgType getAProgType() {
        return aProgType;
    }

    /**
     * @return aSecOffsetR
     */
    public Integer getASecOffsetR() {
        return aSecOffsetR;
    }

    /**
     * @return aSecOffsetS
     */
    public Integer getASecOffsetS() {
        return aSecOffsetS;
    }

    /**
     * @return aTZOffset
     */
    @Nullable
    public Integer getATZOffset() {
        return aTZOffset;
    }

    /**
     * @return aTimeFC
     */
    @Nullable
    public HCITimeFormat getATimeFC() {
        return aTimeFC;
    }

    /**
     * @return aTimeFR
     */
    @Nullable
    public HCITimeFormat getATimeFR() {
        return aTimeFR;
    }

    /**
     * @return aTimeFS
     */
    @Nullable
    public HCITimeFormat getATimeFS() {
        return aTimeFS;
    }

    /**
     * @return aTimeR
     */
    @Nullable
    public String getATimeR() {
        return aTimeR;
    }

    /**
     * @return aTimeS
     */
    @Nullable
    public String getATimeS() {
        return aTimeS;
    }

    /**
     * @return aTimeSCh
     */
    public Boolean getATimeSCh() {
        return aTimeSCh;
    }

    /**
     * @return aTrnCmpSX
     */
    @Nullable
    public HCITrainComposition getATrnCmpSX() {
        return aTrnCmpSX;
    }

    /**
     * @return border
     */
    public Boolean getBorder() {
        return border;
    }

    /**
     * @return dCaS
     */
    public Boolean getDCaS() {
        return dCaS;
    }

    /**
     * @return dCncl
     */
    public Boolean getDCncl() {
        return dCncl;
    }

    /**
     * @return dCnclRtSrcX
     */
    public Integer getDCnclRtSrcX() {
        return dCnclRtSrcX;
    }

    /**
     * @return dDirFlg
     */
    @Nullable
    public String getDDirFlg() {
        return dDirFlg;
    }

    /**
     * @return dDirGeo
     */
    public Integer getDDirGeo() {
        return dDirGeo;
    }

    /**
     * @return dDirTxt
     */
    @Nullable
    public String getDDirTxt() {
        return dDirTxt;
    }

    /**
     * @return dHasUncertainDelay
     */
    public Boolean getDHasUncertainDelay() {
        return dHasUncertainDelay;
    }

    /**
     * @return dHide
     */
    public Boolean getDHide() {
        return dHide;
    }

    /**
     * @return dIconRX
     */
    @Nullable
    public Integer getDIconRX() {
        return dIconRX;
    }

    /**
     * @return dInR
     */
    @Nullable
    public Boolean getDInR() {
        return dInR;
    }

    /**
     * @return dInS
     */
    public Boolean getDInS() {
        return dInS;
    }

    /**
     * @return dLocX
     */
    @Nullable
    public Integer getDLocX() {
        return dLocX;
    }

    /**
     * @return dPlatfCh
     */
    public Boolean getDPlatfCh() {
        return dPlatfCh;
    }

    /**
     * @return dPltfR
     */
    @Nullable
    public HCIPlatform getDPltfR() {
        return dPltfR;
    }

    /**
     * @return dPltfS
     */
    @Nullable
    public HCIPlatform getDPltfS() {
        return dPltfS;
    }

    /**
     * @return dProdX
     */
    @Nullable
    public Integer getDProdX() {
        return dProdX;
    }

    /**
     * @return dProgType
     */
    @Nullable
    public HCIJourneyProgType getDProgType() {
        return dProgType;
    }

    /**
     * @return dSecOffsetR
     */
    public Integer getDSecOffsetR() {
        return dSecOffsetR;
    }

    /**
     * @return dSecOffsetS
     */
    public Integer getDSecOffsetS() {
        return dSecOffsetS;
    }

    /**
     * @return dTZOffset
     */
    @Nullable
    public Integer getDTZOffset() {
        return dTZOffset;
    }

    /**
     * @return dTimeFC
     */
    @Nullable
    public HCITimeFormat getDTimeFC() {
        return dTimeFC;
    }

    /**
     * @return dTimeFR
     */
    @Nullable
    public HCITimeFormat getDTimeFR() {
        return dTimeFR;
    }

    /**
     * @return dTimeFS
     */
    @Nullable
    public HCITimeFormat getDTimeFS() {
        return dTimeFS;
    }

    /**
     * @return dTimeR
     */
    @Nullable
    public String getDTimeR() {
        return dTimeR;
    }

    /**
     * @return dTimeS
     */
    @Nullable
    public String getDTimeS() {
        return dTimeS;
    }

    /**
     * @return dTimeSCh
     */
    public Boolean getDTimeSCh() {
        return dTimeSCh;
    }

    /**
     * @return dTrnCmpSX
     */
    @Nullable
    public HCITrainComposition getDTrnCmpSX() {
        return dTrnCmpSX;
    }

    /**
     * @return idx
     */
    @Nullable
    public Integer getIdx() {
        return idx;
    }

    /**
     * @return isAdd
     */
    public Boolean getIsAdd() {
        return isAdd;
    }

    /**
     * @return isImp
     */
    public Boolean getIsImp() {
        return isImp;
    }

    /**
     * @return isLastContImp
     */
    public Boolean getIsLastContImp() {
        return isLastContImp;
    }

    /**
     * @return isTurningPoint
     */
    public Boolean getIsTurningPoint() {
        return isTurningPoint;
    }

    /**
     * @return locX
     */
    @Nullable
    public Integer getLocX() {
        return locX;
    }

    /**
     * @return matchData
     */
    @Nullable
    public HCIJourneyStopMatchData getMatchData() {
        // Returns the same HCIJourneyStopMatchData object that was set, or null if none was.
        return matchData;
    }

    /**
     * @return msgL
     */
    public List<HCIMessage> getMsgL() {
        // Returns the live list, not a copy: adding or removing items through it changes this
        // stop's messages directly.
        return msgL;
    }

    /**
     * @return psCtxArrE
     */
    @Nullable
    public String getPsCtxArrE() {
        return psCtxArrE;
    }

    /**
     * @return psCtxDepL
     */
    @Nullable
    public String getPsCtxDepL() {
        return psCtxDepL;
    }

    /**
     * @return type
     */
    @Nullable
    public HCIJourneyStopType getType() {
        return type;
    }

    public void setACaS(Boolean aCaS) {
        this.aCaS = aCaS;
    }

    public void setACncl(Boolean aCncl) {
        this.aCncl = aCncl;
    }

    /**
     * Any integer is accepted, including values below -1; the -1 start is not enforced as a floor.
     */
    public void setACnclRtSrcX(Integer aCnclRtSrcX) {
        this.aCnclRtSrcX = aCnclRtSrcX;
    }

    public void setADirFlg(String aDirFlg) {
        this.aDirFlg = aDirFlg;
    }

    public void setADirGeo(Integer aDirGeo) {
        this.aDirGeo = aDirGeo;
    }

    public void setADirTxt(String aDirTxt) {
        this.aDirTxt = aDirTxt;
    }

    public void setAHasUncertainDelay(Boolean aHasUncertainDelay) {
        this.aHasUncertainDelay = aHasUncertainDelay;
    }

    public void setAHide(Boolean aHide) {
        this.aHide = aHide;
    }

    public void setAIconRX(Integer aIconRX) {
        this.aIconRX = aIconRX;
    }

    public void setALocX(Integer aLocX) {
        this.aLocX = aLocX;
    }

    public void setAOutR(Boolean aOutR) {
        this.aOutR = aOutR;
    }

    public void setAOutS(Boolean aOutS) {
        this.aOutS = aOutS;
    }

    public void setAPlatfCh(Boolean aPlatfCh) {
        this.aPlatfCh = aPlatfCh;
    }

    public void setAPltfR(HCIPlatform aPltfR) {
        this.aPltfR = aPltfR;
    }

    public void setAPltfS(HCIPlatform aPltfS) {
        this.aPltfS = aPltfS;
    }

    public void setAProdX(Integer aProdX) {
        this.aProdX = aProdX;
    }

    public void setAProgType(HCIJourneyProgType aProgType) {
        this.aProgType = aProgType;
    }

    public void setASecOffsetR(Integer aSecOffsetR) {
        this.aSecOffsetR = aSecOffsetR;
    }

    public void setASecOffsetS(Integer aSecOffsetS) {
        this.aSecOffsetS = aSecOffsetS;
    }

    public void setATZOffset(Integer aTZOffset) {
        this.aTZOffset = aTZOffset;
    }

    public void setATimeFC(HCITimeFormat aTimeFC) {
        this.aTimeFC = aTimeFC;
    }

    public void setATimeFR(HCITimeFormat aTimeFR) {
        this.aTimeFR = aTimeFR;
    }

    public void setATimeFS(HCITimeFormat aTimeFS) {
        this.aTimeFS = aTimeFS;
    }

    public void setATimeR(String aTimeR) {
        this.aTimeR = aTimeR;
    }

    public void setATimeS(String aTimeS) {
        this.aTimeS = aTimeS;
    }

    public void setATimeSCh(Boolean aTimeSCh) {
        this.aTimeSCh = aTimeSCh;
    }

    public void setATrnCmpSX(HCITrainComposition aTrnCmpSX) {
        this.aTrnCmpSX = aTrnCmpSX;
    }

    public void setBorder(Boolean border) {
        this.border = border;
    }

    public void setDCaS(Boolean dCaS) {
        this.dCaS = dCaS;
    }

    public void setDCncl(Boolean dCncl) {
        this.dCncl = dCncl;
    }

    public void setDCnclRtSrcX(Integer dCnclRtSrcX) {
        this.dCnclRtSrcX = dCnclRtSrcX;
    }

    public void setDDirFlg(String dDirFlg) {
        this.dDirFlg = dDirFlg;
    }

    public void setDDirGeo(Integer dDirGeo) {
        this.dDirGeo = dDirGeo;
    }

    public void setDDirTxt(String dDirTxt) {
        this.dDirTxt = dDirTxt;
    }

    public void setDHasUncertainDelay(Boolean dHasUncertainDelay) {
        this.dHasUncertainDelay = dHasUncertainDelay;
    }

    public void setDHide(Boolean dHide) {
        this.dHide = dHide;
    }

    public void setDIconRX(Integer dIconRX) {
        this.dIconRX = dIconRX;
    }

    public void setDInR(Boolean dInR) {
        this.dInR = dInR;
    }

    public void setDInS(Boolean dInS) {
        this.dInS = dInS;
    }

    public void setDLocX(Integer dLocX) {
        this.dLocX = dLocX;
    }

    public void setDPlatfCh(Boolean dPlatfCh) {
        this.dPlatfCh = dPlatfCh;
    }

    public void setDPltfR(HCIPlatform dPltfR) {
        this.dPltfR = dPltfR;
    }

    public void setDPltfS(HCIPlatform dPltfS) {
        this.dPltfS = dPltfS;
    }

    public void setDProdX(Integer dProdX) {
        this.dProdX = dProdX;
    }

    public void setDProgType(HCIJourneyProgType dProgType) {
        this.dProgType = dProgType;
    }

    public void setDSecOffsetR(Integer dSecOffsetR) {
        this.dSecOffsetR = dSecOffsetR;
    }

    public void setDSecOffsetS(Integer dSecOffsetS) {
        this.dSecOffsetS = dSecOffsetS;
    }

    public void setDTZOffset(Integer dTZOffset) {
        this.dTZOffset = dTZOffset;
    }

    public void setDTimeFC(HCITimeFormat dTimeFC) {
        this.dTimeFC = dTimeFC;
    }

    public void setDTimeFR(HCITimeFormat dTimeFR) {
        this.dTimeFR = dTimeFR;
    }

    public void setDTimeFS(HCITimeFormat dTimeFS) {
        this.dTimeFS = dTimeFS;
    }

    public void setDTimeR(String dTimeR) {
        this.dTimeR = dTimeR;
    }

    public void setDTimeS(String dTimeS) {
        this.dTimeS = dTimeS;
    }

    public void setDTimeSCh(Boolean dTimeSCh) {
        this.dTimeSCh = dTimeSCh;
    }

    public void setDTrnCmpSX(HCITrainComposition dTrnCmpSX) {
        this.dTrnCmpSX = dTrnCmpSX;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    public void setIsAdd(Boolean isAdd) {
        this.isAdd = isAdd;
    }

    public void setIsImp(Boolean isImp) {
        this.isImp = isImp;
    }

    public void setIsLastContImp(Boolean isLastContImp) {
        this.isLastContImp = isLastContImp;
    }

    public void setIsTurningPoint(Boolean isTurningPoint) {
        this.isTurningPoint = isTurningPoint;
    }

    public void setLocX(Integer locX) {
        this.locX = locX;
    }

    /**
     * Replacing match data swaps the whole object; individual fields of an earlier value are not
     * merged.
     */
    public void setMatchData(HCIJourneyStopMatchData matchData) {
        this.matchData = matchData;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * through getMsgL. Passing null makes getMsgL return null instead of an empty list.
     */
    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public void setPsCtxArrE(String psCtxArrE) {
        this.psCtxArrE = psCtxArrE;
    }

    public void setPsCtxDepL(String psCtxDepL) {
        this.psCtxDepL = psCtxDepL;
    }

    /**
     * Accepts null, which returns this field to its unset starting state.
     */
    public void setType(HCIJourneyStopType type) {
        this.type = type;
    }

}
