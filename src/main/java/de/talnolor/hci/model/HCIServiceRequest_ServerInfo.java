/*
 * Mutable request object that extends HCIServiceRequest with one private @HciField field per
 * option, each with a plain getter and setter. Callers fill it through setters in any order; no
 * method reads another field, validates input or depends on call order. Most options are Boolean
 * switches that start false. getEncoding, getPlanrtTS, getServerDateTime and getTimeTablePeriod
 * start true, getOperatorInfo starts as HCIGetOperatorInfo.NONE, the three String lists start
 * empty and the two Strings start null.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_ServerInfo extends HCIServiceRequest {
   @HciField private String atReq;
   @FieldAlias("false") @HciField private Boolean getAppHint = false;
   @FieldAlias("false") @HciField private Boolean getClientFilter = false;
   @FieldAlias("false") @HciField private Boolean getConGroups = false;
   @FieldAlias("false") @HciField private Boolean getContentStyleTpl = false;
   /**
    * One of four Boolean options that start true, so a fresh instance already holds true here
    * without any setter call.
    */
   @FieldAlias("true") @HciField private Boolean getEncoding = true;
   @FieldAlias("false") @HciField private Boolean getEnrichmentProxyInfo = false;
   @FieldAlias("false") @HciField private Boolean getEuSpiritRegions = false;
   @FieldAlias("false") @HciField private Boolean getEventGroups = false;
   @FieldAlias("false") @HciField private Boolean getGroupLists = false;
   @HciField private String getInfotext;
   /**
    * The list is created per instance, so two requests never share one at start;
    * setGetJnyAttributes later swaps in the caller's list by reference.
    */
   @HciField private List<String> getJnyAttributes = new ArrayList<>();
   @FieldAlias("false") @HciField private Boolean getMapLayerConfig = false;
   @FieldAlias("false") @HciField private Boolean getMsps = false;
   @FieldAlias("false") @HciField private Boolean getNetworkMaps = false;
   @FieldAlias("false") @HciField private Boolean getNewsFeed = false;
   /**
    * Enum option whose start value NONE is mirrored by the "NONE" alias.
    */
   @FieldAlias("NONE") @HciField private HCIGetOperatorInfo getOperatorInfo = HCIGetOperatorInfo.NONE;
   @FieldAlias("true") @HciField private Boolean getPlanrtTS = true;
   @FieldAlias("false") @HciField private Boolean getPoolInfo = false;
   @HciField private List<String> getProperties = new ArrayList<>();
   @HciField private List<String> getRealtimeSource = new ArrayList<>();
   @FieldAlias("false") @HciField private Boolean getRegions = false;
   @FieldAlias("false") @HciField private Boolean getReqParams = false;
   @FieldAlias("true") @HciField private Boolean getServerDateTime = true;
   @FieldAlias("false") @HciField private Boolean getServerInfo = false;
   @FieldAlias("false") @HciField private Boolean getTariffInfo = false;
   @FieldAlias("true") @HciField private Boolean getTimeTablePeriod = true;
   @FieldAlias("false") @HciField private Boolean getVersionInfo = false;
   @FieldAlias("false") @HciField private Boolean getWeatherConfig = false;

   /**
    * Returns null until setAtReq stores a value.
    */
   @Nullable
   public String getAtReq() {
      return this.atReq;
   }

   /**
    * Boolean getters return the wrapper type, so a value set to null through its setter comes back
    * as null, and unboxing it into a boolean throws NullPointerException.
    */
   public Boolean getGetAppHint() {
      return this.getAppHint;
   }

   public Boolean getGetClientFilter() {
      return this.getClientFilter;
   }

   public Boolean getGetConGroups() {
      return this.getConGroups;
   }

   public Boolean getGetContentStyleTpl() {
      return this.getContentStyleTpl;
   }

   public Boolean getGetEncoding() {
      return this.getEncoding;
   }

   public Boolean getGetEnrichmentProxyInfo() {
      return this.getEnrichmentProxyInfo;
   }

   public Boolean getGetEuSpiritRegions() {
      return this.getEuSpiritRegions;
   }

   public Boolean getGetEventGroups() {
      return this.getEventGroups;
   }

   public Boolean getGetGroupLists() {
      return this.getGroupLists;
   }

   @Nullable
   public String getGetInfotext() {
      return this.getInfotext;
   }

   /**
    * Returns the stored list itself, not a copy, so adding to it changes this request; the same
    * holds for getGetProperties and getGetRealtimeSource.
    */
   public List<String> getGetJnyAttributes() {
      return this.getJnyAttributes;
   }

   public Boolean getGetMapLayerConfig() {
      return this.getMapLayerConfig;
   }

   public Boolean getGetMsps() {
      return this.getMsps;
   }

   public Boolean getGetNetworkMaps() {
      return this.getNetworkMaps;
   }

   public Boolean getGetNewsFeed() {
      return this.getNewsFeed;
   }

   /**
    * Yields NONE by default, or null if setGetOperatorInfo was given null.
    */
   public HCIGetOperatorInfo getGetOperatorInfo() {
      return this.getOperatorInfo;
   }

   public Boolean getGetPlanrtTS() {
      return this.getPlanrtTS;
   }

   public Boolean getGetPoolInfo() {
      return this.getPoolInfo;
   }

   public List<String> getGetProperties() {
      return this.getProperties;
   }

   public List<String> getGetRealtimeSource() {
      return this.getRealtimeSource;
   }

   public Boolean getGetRegions() {
      return this.getRegions;
   }

   public Boolean getGetReqParams() {
      return this.getReqParams;
   }

   public Boolean getGetServerDateTime() {
      return this.getServerDateTime;
   }

   public Boolean getGetServerInfo() {
      return this.getServerInfo;
   }

   public Boolean getGetTariffInfo() {
      return this.getTariffInfo;
   }

   public Boolean getGetTimeTablePeriod() {
      return this.getTimeTablePeriod;
   }

   public Boolean getGetVersionInfo() {
      return this.getVersionInfo;
   }

   public Boolean getGetWeatherConfig() {
      return this.getWeatherConfig;
   }

   /**
    * Setters store the argument as given, with no null or range check, and may be called any
    * number of times; the last call wins.
    */
   public void setAtReq(String atReq) {
      this.atReq = atReq;
   }

   /**
    * Passing null replaces the false default with null rather than restoring it.
    */
   public void setGetAppHint(Boolean getAppHint) {
      this.getAppHint = getAppHint;
   }

   public void setGetClientFilter(Boolean getClientFilter) {
      this.getClientFilter = getClientFilter;
   }

   public void setGetConGroups(Boolean getConGroups) {
      this.getConGroups = getConGroups;
   }

   public void setGetContentStyleTpl(Boolean getContentStyleTpl) {
      this.getContentStyleTpl = getContentStyleTpl;
   }

   public void setGetEncoding(Boolean getEncoding) {
      this.getEncoding = getEncoding;
   }

   public void setGetEnrichmentProxyInfo(Boolean getEnrichmentProxyInfo) {
      this.getEnrichmentProxyInfo = getEnrichmentProxyInfo;
   }

   public void setGetEuSpiritRegions(Boolean getEuSpiritRegions) {
      this.getEuSpiritRegions = getEuSpiritRegions;
   }

   public void setGetEventGroups(Boolean getEventGroups) {
      this.getEventGroups = getEventGroups;
   }

   public void setGetGroupLists(Boolean getGroupLists) {
      this.getGroupLists = getGroupLists;
   }

   public void setGetInfotext(String getInfotext) {
      this.getInfotext = getInfotext;
   }

   /**
    * Keeps a reference to the caller's list, so later changes the caller makes to that list show
    * up here; passing null replaces the empty default list with null.
    */
   public void setGetJnyAttributes(List<String> getJnyAttributes) {
      this.getJnyAttributes = getJnyAttributes;
   }

   public void setGetMapLayerConfig(Boolean getMapLayerConfig) {
      this.getMapLayerConfig = getMapLayerConfig;
   }

   public void setGetMsps(Boolean getMsps) {
      this.getMsps = getMsps;
   }

   public void setGetNetworkMaps(Boolean getNetworkMaps) {
      this.getNetworkMaps = getNetworkMaps;
   }

   public void setGetNewsFeed(Boolean getNewsFeed) {
      this.getNewsFeed = getNewsFeed;
   }

   public void setGetOperatorInfo(HCIGetOperatorInfo getOperatorInfo) {
      this.getOperatorInfo = getOperatorInfo;
   }

   public void setGetPlanrtTS(Boolean getPlanrtTS) {
      this.getPlanrtTS = getPlanrtTS;
   }

   public void setGetPoolInfo(Boolean getPoolInfo) {
      this.getPoolInfo = getPoolInfo;
   }

   public void setGetProperties(List<String> getProperties) {
      this.getProperties = getProperties;
   }

   public void setGetRealtimeSource(List<String> getRealtimeSource) {
      this.getRealtimeSource = getRealtimeSource;
   }

   public void setGetRegions(Boolean getRegions) {
      this.getRegions = getRegions;
   }

   public void setGetReqParams(Boolean getReqParams) {
      this.getReqParams = getReqParams;
   }

   public void setGetServerDateTime(Boolean getServerDateTime) {
      this.getServerDateTime = getServerDateTime;
   }

   public void setGetServerInfo(Boolean getServerInfo) {
      this.getServerInfo = getServerInfo;
   }

   public void setGetTariffInfo(Boolean getTariffInfo) {
      this.getTariffInfo = getTariffInfo;
   }

   public void setGetTimeTablePeriod(Boolean getTimeTablePeriod) {
      this.getTimeTablePeriod = getTimeTablePeriod;
   }

   public void setGetVersionInfo(Boolean getVersionInfo) {
      this.getVersionInfo = getVersionInfo;
   }

   public void setGetWeatherConfig(Boolean getWeatherConfig) {
      this.getWeatherConfig = getWeatherConfig;
   }
}
