/*
 * Holds the fields of a server-info result as plain mutable state, with one getter and one setter
 * per field and no logic between them. Every field is marked @HciField. Values stored through a
 * setter come back unchanged from the matching getter, which returns the stored reference itself.
 * List fields start as empty ArrayLists and enc starts at HCIPlandataEncoding.UNKNOWN, so an
 * object nobody has filled yields empty lists and that constant rather than null. All other fields
 * start null, which their @Nullable getters advertise. No call order is required: any setter may
 * run at any time and overwrites the earlier value.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends HCIServiceResult and overrides nothing, adding only fields and accessors, so whatever
 * the base type defines applies to this result as it stands.
 */
public class HCIServiceResult_ServerInfo extends HCIServiceResult {

    @HciField
    private String appHintFtr;

    @HciField
    private String atRes;

    @HciField
    private List<HCIClientFilterAction> cFilterActionL = new ArrayList<>();

    @HciField
    private List<Integer> cFltrRefL = new ArrayList<>();

    @HciField
    private String clientVersion;

    @HciField
    private HCICommon common;

    @HciField
    private HCIConnectionScoreGroupSettings conGrpSettings;

    @HciField
    private List<HCIContentStyleTemplate> contentStyleTplL = new ArrayList<>();

    /**
     * The alias string names the same constant the field is initialised to, so an encoding that
     * was never set reads as UNKNOWN rather than null.
     */
    @HciField
    @FieldAlias("UNKNOWN")
    private HCIPlandataEncoding enc = HCIPlandataEncoding.UNKNOWN;

    @HciField
    private String enrichmentProxyInfo;

    @HciField
    private List<HCIEuSpiritRegion> euspRegL = new ArrayList<>();

    @HciField
    private List<HCIEventGroup> eventGroupL = new ArrayList<>();

    @HciField
    private String fpB;

    @HciField
    private String fpE;

    @HciField
    private HCIGroupInfo groupL;

    @HciField
    private String hciVersion;

    @HciField
    private List<String> it = new ArrayList<>();

    @HciField
    private List<Integer> jnyRemarkL = new ArrayList<>();

    @HciField
    private List<HCIMapConfig> mapLayerConfL = new ArrayList<>();

    @HciField
    private List<HCIMobilityServiceProvider> msps = new ArrayList<>();

    @HciField
    private List<HCINetworkMapGroup> netMapGrpL = new ArrayList<>();

    @HciField
    private HCINewsFeed newsFeed;

    @HciField
    private List<HCIOperator> opL = new ArrayList<>();

    @HciField
    private String planrtTS;

    @HciField
    private List<HCIPoolInfo> poolInfoL = new ArrayList<>();

    @HciField
    private List<HCIPropertyPair> propL = new ArrayList<>();

    @HciField
    private List<HCIRegion> regL = new ArrayList<>();

    @HciField
    private List<HCIRequestParameterGroup> reqParamGrpL = new ArrayList<>();

    @HciField
    private List<HCIRealtimeDataSource> rtSources = new ArrayList<>();

    @HciField
    private String sD;

    @HciField
    private String sT;

    @HciField
    private HCIServerInformation serverInfo;

    @HciField
    private String serverVersion;

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    @HciField
    private HCIWeatherConfig weatherConfig;

    /**
     * Has no body of its own, but the field initialisers still run, so a new instance already has
     * empty lists, enc at UNKNOWN and null in every other field.
     */
    public HCIServiceResult_ServerInfo() {
    }

    @Nullable
    public String getAppHintFtr() {
        return appHintFtr;
    }

    @Nullable
    public String getAtRes() {
        return atRes;
    }

    /**
     * Returns the stored list, not a copy, so adding to or clearing the returned list changes this
     * object's state; every list getter here works the same.
     */
    public List<HCIClientFilterAction> getCFilterActionL() {
        return cFilterActionL;
    }

    public List<Integer> getCFltrRefL() {
        return cFltrRefL;
    }

    @Nullable
    public String getClientVersion() {
        return clientVersion;
    }

    @Nullable
    public HCICommon getCommon() {
        return common;
    }

    @Nullable
    public HCIConnectionScoreGroupSettings getConGrpSettings() {
        return conGrpSettings;
    }

    public List<HCIContentStyleTemplate> getContentStyleTplL() {
        return contentStyleTplL;
    }

    public HCIPlandataEncoding getEnc() {
        return enc;
    }

    @Nullable
    public String getEnrichmentProxyInfo() {
        return enrichmentProxyInfo;
    }

    public List<HCIEuSpiritRegion> getEuspRegL() {
        return euspRegL;
    }

    public List<HCIEventGroup> getEventGroupL() {
        return eventGroupL;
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
    public HCIGroupInfo getGroupL() {
        return groupL;
    }

    @Nullable
    public String getHciVersion() {
        return hciVersion;
    }

    public List<String> getIt() {
        return it;
    }

    public List<Integer> getJnyRemarkL() {
        return jnyRemarkL;
    }

    public List<HCIMapConfig> getMapLayerConfL() {
        return mapLayerConfL;
    }

    public List<HCIMobilityServiceProvider> getMsps() {
        return msps;
    }

    public List<HCINetworkMapGroup> getNetMapGrpL() {
        return netMapGrpL;
    }

    @Nullable
    public HCINewsFeed getNewsFeed() {
        return newsFeed;
    }

    public List<HCIOperator> getOpL() {
        return opL;
    }

    @Nullable
    public String getPlanrtTS() {
        return planrtTS;
    }

    public List<HCIPoolInfo> getPoolInfoL() {
        return poolInfoL;
    }

    public List<HCIPropertyPair> getPropL() {
        return propL;
    }

    public List<HCIRegion> getRegL() {
        return regL;
    }

    public List<HCIRequestParameterGroup> getReqParamGrpL() {
        return reqParamGrpL;
    }

    public List<HCIRealtimeDataSource> getRtSources() {
        return rtSources;
    }

    @Nullable
    public String getSD() {
        return sD;
    }

    @Nullable
    public String getST() {
        return sT;
    }

    @Nullable
    public HCIServerInformation getServerInfo() {
        return serverInfo;
    }

    @Nullable
    public String getServerVersion() {
        return serverVersion;
    }

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    @Nullable
    public HCIWeatherConfig getWeatherConfig() {
        return weatherConfig;
    }

    /**
     * Stores the argument as given with no check, so null is accepted and replaces any earlier
     * value; all setters in this class do the same.
     */
    public void setAppHintFtr(String appHintFtr) {
        this.appHintFtr = appHintFtr;
    }

    public void setAtRes(String atRes) {
        this.atRes = atRes;
    }

    /**
     * Keeps the caller's list rather than copying it, so later changes the caller makes to that
     * list show through getCFilterActionL. Passing null leaves the getter returning null instead
     * of the empty default.
     */
    public void setCFilterActionL(List<HCIClientFilterAction> cFilterActionL) {
        this.cFilterActionL = cFilterActionL;
    }

    public void setCFltrRefL(List<Integer> cFltrRefL) {
        this.cFltrRefL = cFltrRefL;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public void setConGrpSettings(HCIConnectionScoreGroupSettings conGrpSettings) {
        this.conGrpSettings = conGrpSettings;
    }

    public void setContentStyleTplL(List<HCIContentStyleTemplate> contentStyleTplL) {
        this.contentStyleTplL = contentStyleTplL;
    }

    /**
     * Nothing restores UNKNOWN here, so passing null makes getEnc return null despite the field's
     * non-null default.
     */
    public void setEnc(HCIPlandataEncoding enc) {
        this.enc = enc;
    }

    public void setEnrichmentProxyInfo(String enrichmentProxyInfo) {
        this.enrichmentProxyInfo = enrichmentProxyInfo;
    }

    public void setEuspRegL(List<HCIEuSpiritRegion> euspRegL) {
        this.euspRegL = euspRegL;
    }

    public void setEventGroupL(List<HCIEventGroup> eventGroupL) {
        this.eventGroupL = eventGroupL;
    }

    public void setFpB(String fpB) {
        this.fpB = fpB;
    }

    public void setFpE(String fpE) {
        this.fpE = fpE;
    }

    public void setGroupL(HCIGroupInfo groupL) {
        this.groupL = groupL;
    }

    public void setHciVersion(String hciVersion) {
        this.hciVersion = hciVersion;
    }

    public void setIt(List<String> it) {
        this.it = it;
    }

    public void setJnyRemarkL(List<Integer> jnyRemarkL) {
        this.jnyRemarkL = jnyRemarkL;
    }

    public void setMapLayerConfL(List<HCIMapConfig> mapLayerConfL) {
        this.mapLayerConfL = mapLayerConfL;
    }

    public void setMsps(List<HCIMobilityServiceProvider> msps) {
        this.msps = msps;
    }

    public void setNetMapGrpL(List<HCINetworkMapGroup> netMapGrpL) {
        this.netMapGrpL = netMapGrpL;
    }

    public void setNewsFeed(HCINewsFeed newsFeed) {
        this.newsFeed = newsFeed;
    }

    public void setOpL(List<HCIOperator> opL) {
        this.opL = opL;
    }

    public void setPlanrtTS(String planrtTS) {
        this.planrtTS = planrtTS;
    }

    public void setPoolInfoL(List<HCIPoolInfo> poolInfoL) {
        this.poolInfoL = poolInfoL;
    }

    public void setPropL(List<HCIPropertyPair> propL) {
        this.propL = propL;
    }

    public void setRegL(List<HCIRegion> regL) {
        this.regL = regL;
    }

    public void setReqParamGrpL(List<HCIRequestParameterGroup> reqParamGrpL) {
        this.reqParamGrpL = reqParamGrpL;
    }

    public void setRtSources(List<HCIRealtimeDataSource> rtSources) {
        this.rtSources = rtSources;
    }

    public void setSD(String sD) {
        this.sD = sD;
    }

    /**
     * The parameter is spelled ST but is written to the field sT, which getST reads back.
     */
    public void setST(String ST) {
        this.sT = ST;
    }

    /**
     * The parameter name differs from the field; the value lands in serverInfo and is returned by
     * getServerInfo.
     */
    public void setServerInfo(HCIServerInformation serverInformation) {
        this.serverInfo = serverInformation;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    /**
     * The argument named techMsgs replaces the techMsgL list outright instead of being merged into
     * it.
     */
    public void setTechMsgL(List<String> techMsgs) {
        this.techMsgL = techMsgs;
    }

    public void setWeatherConfig(HCIWeatherConfig weatherConfig) {
        this.weatherConfig = weatherConfig;
    }
}
