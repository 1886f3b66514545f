/*
 * Holds the parameters of one HIM search request as a mutable bean extending HCIServiceRequest,
 * with every field marked @HciField and reached through a getter and setter that neither check nor
 * copy. Fields with @FieldAlias start at a default whose text the alias repeats. The two lists
 * start empty. Every other field starts null, and its getter is marked @Nullable. No call order is
 * needed: a caller fills in the fields it wants and leaves the rest at their starting values.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_HimSearch extends HCIServiceRequest {

    @HciField
    private String allowedTextTags;

    @HciField
    private HCIGeoRect bbox;

    @HciField
    private String comp;

    /**
     * dailyB and dailyE are stored independently, and nothing here checks that both are set or
     * compares them.
     */
    @HciField
    private String dailyB;

    @HciField
    private String dailyE;

    @HciField
    private String dateB;

    @HciField
    private String dateE;

    @HciField
    private String dept;

    @HciField
    private HCILocation dirLoc;

    /**
     * Starts as an empty ArrayList, so a fresh request can have filters added through getHimFltrL
     * without first calling the setter.
     */
    @HciField
    private List<HCIHimFilter> himFltrL = new ArrayList<>();

    /**
     * Follows the same rule as himFltrL and starts empty. Entries keep the order in which they
     * were added, since the backing type is an ArrayList.
     */
    @HciField
    private List<HCIHimMessageSortType> sortL = new ArrayList<>();

    @HciField
    private String lModDateB;

    @HciField
    private String lModDateE;

    @HciField
    private String lModTimeB;

    @HciField
    private String lModTimeE;

    /**
     * Both maxPrio and minPrio are boxed so that null can stand for unset, and no code here ties
     * one to the other.
     */
    @HciField
    private Integer maxPrio;

    @HciField
    private Integer minPrio;

    @HciField
    private String srvDays;

    @HciField
    private HCILocation stLoc;

    @HciField
    private Integer testMode;

    @HciField
    private String testModeData;

    @HciField
    private String timeB;

    @HciField
    private String timeE;

    @HciField
    private String wDays;

    /**
     * The alias text OFF names the same constant the field starts with, so a fresh request already
     * holds the value the alias names. Changing one without the other would let them disagree.
     */
    @FieldAlias("OFF")
    @HciField
    private HCIAffJnyMode affJnyMode = HCIAffJnyMode.OFF;

    @FieldAlias("IMP")
    @HciField
    private HCIAffJnyStopMode affJnyStopMode = HCIAffJnyStopMode.IMP;

    @FieldAlias("false")
    @HciField
    private Boolean bothDir = false;

    @FieldAlias("false")
    @HciField
    private Boolean getChildren = false;

    @FieldAlias("false")
    @HciField
    private Boolean getParent = false;

    @FieldAlias("false")
    @HciField
    private Boolean getPolyline = false;

    @FieldAlias("false")
    @HciField
    private Boolean getUicList = false;

    /**
     * Starts at 100, the same number written in its alias. setMaxNum replaces it with any Integer,
     * including zero, a negative number or null.
     */
    @FieldAlias("100")
    @HciField
    private Integer maxNum = 100;

    /**
     * Starts at NOMATCH, the constant its alias names. Unlike the unaliased fields, it is never
     * null on a fresh request.
     */
    @FieldAlias("NOMATCH")
    @HciField
    private HCIHimSearchMode mode = HCIHimSearchMode.NOMATCH;

    @FieldAlias("false")
    @HciField
    private Boolean onlyToday = false;

    /**
     * Starts at ALL, matching its alias. getResElemSelect therefore returns ALL until
     * setResElemSelect is called.
     */
    @FieldAlias("ALL")
    @HciField
    private HCIHimMessageResultElementSelector resElemSelect = HCIHimMessageResultElementSelector.ALL;

    public HCIAffJnyMode getAffJnyMode() {
        return affJnyMode;
    }

    public HCIAffJnyStopMode getAffJnyStopMode() {
        return affJnyStopMode;
    }

    public @Nullable String getAllowedTextTags() {
        return allowedTextTags;
    }

    public @Nullable HCIGeoRect getBbox() {
        return bbox;
    }

    public Boolean getBothDir() {
        return bothDir;
    }

    public @Nullable String getComp() {
        return comp;
    }

    public @Nullable String getDailyB() {
        return dailyB;
    }

    public @Nullable String getDailyE() {
        return dailyE;
    }

    public @Nullable String getDateB() {
        return dateB;
    }

    public @Nullable String getDateE() {
        return dateE;
    }

    public @Nullable String getDept() {
        return dept;
    }

    public @Nullable HCILocation getDirLoc() {
        return dirLoc;
    }

    public Boolean getGetChildren() {
        return getChildren;
    }

    public Boolean getGetParent() {
        return getParent;
    }

    public Boolean getGetPolyline() {
        return getPolyline;
    }

    public Boolean getGetUicList() {
        return getUicList;
    }

    /**
     * Returns the field itself, not a copy, so changes made through the result become part of this
     * request. After setHimFltrL(null) it returns null.
     */
    public List<HCIHimFilter> getHimFltrL() {
        return himFltrL;
    }

    public @Nullable String getLModDateB() {
        return lModDateB;
    }

    public @Nullable String getLModDateE() {
        return lModDateE;
    }

    public @Nullable String getLModTimeB() {
        return lModTimeB;
    }

    public @Nullable String getLModTimeE() {
        return lModTimeE;
    }

    /**
     * Returns 100 on a request whose setMaxNum was never called.
     */
    public Integer getMaxNum() {
        return maxNum;
    }

    public @Nullable Integer getMaxPrio() {
        return maxPrio;
    }

    public @Nullable Integer getMinPrio() {
        return minPrio;
    }

    public HCIHimSearchMode getMode() {
        return mode;
    }

    public Boolean getOnlyToday() {
        return onlyToday;
    }

    public HCIHimMessageResultElementSelector getResElemSelect() {
        return resElemSelect;
    }

    /**
     * Hands out the live sortL list in the same way getHimFltrL does.
     */
    public List<HCIHimMessageSortType> getSortL() {
        return sortL;
    }

    public @Nullable String getSrvDays() {
        return srvDays;
    }

    public @Nullable HCILocation getStLoc() {
        return stLoc;
    }

    public @Nullable Integer getTestMode() {
        return testMode;
    }

    public @Nullable String getTestModeData() {
        return testModeData;
    }

    public @Nullable String getTimeB() {
        return timeB;
    }

    public @Nullable String getTimeE() {
        return timeE;
    }

    public @Nullable String getWDays() {
        return wDays;
    }

    public void setAffJnyMode(HCIAffJnyMode affJnyMode) {
        this.affJnyMode = affJnyMode;
    }

    public void setAffJnyStopMode(HCIAffJnyStopMode affJnyStopMode) {
        this.affJnyStopMode = affJnyStopMode;
    }

    public void setAllowedTextTags(String allowedTextTags) {
        this.allowedTextTags = allowedTextTags;
    }

    public void setBbox(HCIGeoRect bbox) {
        this.bbox = bbox;
    }

    public void setBothDir(Boolean bothDir) {
        this.bothDir = bothDir;
    }

    public void setComp(String comp) {
        this.comp = comp;
    }

    public void setDailyB(String dailyB) {
        this.dailyB = dailyB;
    }

    public void setDailyE(String dailyE) {
        this.dailyE = dailyE;
    }

    public void setDateB(String dateB) {
        this.dateB = dateB;
    }

    public void setDateE(String dateE) {
        this.dateE = dateE;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public void setDirLoc(HCILocation dirLoc) {
        this.dirLoc = dirLoc;
    }

    public void setGetChildren(Boolean getChildren) {
        this.getChildren = getChildren;
    }

    public void setGetParent(Boolean getParent) {
        this.getParent = getParent;
    }

    public void setGetPolyline(Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public void setGetUicList(Boolean getUicList) {
        this.getUicList = getUicList;
    }

    /**
     * Replaces the list reference with the caller's own list, so later changes the caller makes to
     * that list still reach this request.
     */
    public void setHimFltrL(List<HCIHimFilter> himFltrL) {
        this.himFltrL = himFltrL;
    }

    public void setLModDateB(String lModDateB) {
        this.lModDateB = lModDateB;
    }

    public void setLModDateE(String lModDateE) {
        this.lModDateE = lModDateE;
    }

    public void setLModTimeB(String lModTimeB) {
        this.lModTimeB = lModTimeB;
    }

    public void setLModTimeE(String lModTimeE) {
        this.lModTimeE = lModTimeE;
    }

    public void setMaxNum(Integer maxNum) {
        this.maxNum = maxNum;
    }

    public void setMaxPrio(Integer maxPrio) {
        this.maxPrio = maxPrio;
    }

    public void setMinPrio(Integer minPrio) {
        this.minPrio = minPrio;
    }

    /**
     * Stores the given mode as is, null included, replacing the NOMATCH start value.
     */
    public void setMode(HCIHimSearchMode mode) {
        this.mode = mode;
    }

    public void setOnlyToday(Boolean onlyToday) {
        this.onlyToday = onlyToday;
    }

    public void setResElemSelect(HCIHimMessageResultElementSelector resElemSelect) {
        this.resElemSelect = resElemSelect;
    }

    /**
     * Keeps the caller's list rather than copying it, just as setHimFltrL does.
     */
    public void setSortL(List<HCIHimMessageSortType> sortL) {
        this.sortL = sortL;
    }

    public void setSrvDays(String srvDays) {
        this.srvDays = srvDays;
    }

    public void setStLoc(HCILocation stLoc) {
        this.stLoc = stLoc;
    }

    public void setTestMode(Integer testMode) {
        this.testMode = testMode;
    }

    public void setTestModeData(String testModeData) {
        this.testModeData = testModeData;
    }

    /**
     * setTimeB and setTimeE store their values independently, and neither checks the format of the
     * string.
     */
    public void setTimeB(String timeB) {
        this.timeB = timeB;
    }

    public void setTimeE(String timeE) {
        this.timeE = timeE;
    }

    /**
     * Stores the string unchanged. No format check is made on wDays or on srvDays.
     */
    public void setWDays(String wDays) {
        this.wDays = wDays;
    }
}
