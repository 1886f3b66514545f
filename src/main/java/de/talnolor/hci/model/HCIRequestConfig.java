/*
 * Holds configuration options for a request: the enum-typed polyEnc, obfusMode, rtMode and system,
 * a numeric annoCtx, a baimInfo flag, several plain strings and a list of HCIRequestConfigGroup
 * entries. The constructor writes the same defaults that the @FieldAlias annotations carry for the
 * six aliased fields and starts cfgGrpL empty; the remaining string fields stay null until set.
 * Getters return stored references, and setters replace them without checks.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCIRequestConfig {

    @HciField
    @FieldAlias("GPA")
    private HCIPolylineEncoding polyEnc;
    /**
     * statistMode and planrtTSMin carry neither an alias nor a profile annotation and have no
     * constructor default, so their getters return null on a new instance.
     */
    @HciField
    private String statistMode;
    @HciField
    @FieldAlias("0")
    private Integer annoCtx;
    @HciField
    @FieldAlias("false")
    private Boolean baimInfo;
    @HciField
    @FieldAlias("SERVER_DEFAULT")
    private HCIObfuscationMode obfusMode;
    @HciField
    @FieldAlias("SERVER_DEFAULT")
    private HCIRTMode rtMode;
    @HciField
    @FieldAlias("H")
    private HCISystemType system;
    /**
     * fareAuthorityID is tagged with a long list of profile strings, while validDate, cfgHash,
     * cfgString and cfgGrpL share one two-entry profile list.
     */
    @HciField
    @ProfileFeature({"DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a",
            "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b",
            "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b",
            "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b",
            "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"
    })
    private String fareAuthorityID;
    @HciField
    private String planrtTSMin;
    @HciField
    @ProfileFeature({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    private String validDate;
    @HciField
    @ProfileFeature({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    private String cfgHash;
    @HciField
    @ProfileFeature({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    private String cfgString;
    @HciField
    @ProfileFeature({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    private List<HCIRequestConfigGroup> cfgGrpL;

    /**
     * For example, a fresh config reports getPolyEnc() GPA, getRtMode() and getObfusMode()
     * SERVER_DEFAULT, getSystem() H, getAnnoCtx() 0 and getBaimInfo() false.
     */
    public HCIRequestConfig() {
        cfgGrpL = new ArrayList<>();
        annoCtx = 0;
        baimInfo = false;
        obfusMode = HCIObfuscationMode.SERVER_DEFAULT;
        polyEnc = HCIPolylineEncoding.GPA;
        rtMode = HCIRTMode.SERVER_DEFAULT;
        system = HCISystemType.H;
    }

    public Integer getAnnoCtx() {
        return annoCtx;
    }

    public Boolean getBaimInfo() {
        return baimInfo;
    }

    /**
     * Returns the live list, so adding groups to it changes this config; setCfgGrpL swaps in the
     * caller's reference, which may be null.
     */
    public List<HCIRequestConfigGroup> getCfgGrpL() {
        return cfgGrpL;
    }

    @Nullable
    public String getCfgHash() {
        return cfgHash;
    }

    @Nullable
    public String getCfgString() {
        return cfgString;
    }

    @Nullable
    public String getFareAuthorityID() {
        return fareAuthorityID;
    }

    public HCIObfuscationMode getObfusMode() {
        return obfusMode;
    }

    @Nullable
    public String getPlanrtTSMin() {
        return planrtTSMin;
    }

    public HCIPolylineEncoding getPolyEnc() {
        return polyEnc;
    }

    public HCIRTMode getRtMode() {
        return rtMode;
    }

    @Nullable
    public String getStatistMode() {
        return statistMode;
    }

    public HCISystemType getSystem() {
        return system;
    }

    @Nullable
    public String getValidDate() {
        return validDate;
    }

    /**
     * The boxed setters for annoCtx and baimInfo accept null, after which unboxing their getters'
     * results throws NullPointerException.
     */
    public void setAnnoCtx(Integer annoCtx) {
        this.annoCtx = annoCtx;
    }

    public void setBaimInfo(Boolean baimInfo) {
        this.baimInfo = baimInfo;
    }

    public void setCfgGrpL(List<HCIRequestConfigGroup> cfgGrpL) {
        this.cfgGrpL = cfgGrpL;
    }

    public void setCfgHash(String cfgHash) {
        this.cfgHash = cfgHash;
    }

    public void setCfgString(String cfgString) {
        this.cfgString = cfgString;
    }

    public void setFareAuthorityID(String fareAuthorityID) {
        this.fareAuthorityID = fareAuthorityID;
    }

    public void setObfusMode(HCIObfuscationMode obfusMode) {
        this.obfusMode = obfusMode;
    }

    public void setPlanrtTSMin(String planrtTSMin) {
        this.planrtTSMin = planrtTSMin;
    }

    public void setPolyEnc(HCIPolylineEncoding polyEnc) {
        this.polyEnc = polyEnc;
    }

    public void setRtMode(HCIRTMode rtMode) {
        this.rtMode = rtMode;
    }

    public void setStatistMode(String statistMode) {
        this.statistMode = statistMode;
    }

    public void setSystem(HCISystemType system) {
        this.system = system;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

}
