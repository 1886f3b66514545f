/*
 * Mutable request object extending HCIServiceRequest with @HciField fields for locations, dates,
 * times, filters, lists and limits. Each field has a getter and setter that store and return
 * values unchanged; no method checks ranges or combines fields. Numeric and enum options start at
 * fixed defaults, the three lists start empty, and the remaining Strings, locations and zoom start
 * null.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_StationBoard extends HCIServiceRequest {
   @HciField private String aTimeS;
   @HciField private String dTimeS;
   /**
    * dur starts at 0, and minDur and pslMaxStops start at -1; nothing in this class interprets
    * these numbers, so they pass through as plain values.
    */
   @FieldAlias("0") @HciField private Integer dur = 0;
   @FieldAlias("true") @HciField private Boolean getCancelledJnys = true;
   @FieldAlias("true") @HciField private Boolean getJnySameTime = true;
   @FieldAlias("false") @HciField private Boolean getPlannedOnly = false;
   @FieldAlias("false") @HciField private Boolean getSimpleTrainComposition = false;
   @FieldAlias("false") @HciField private Boolean getTrainComposition = false;
   @FieldAlias("false") @ProfileFeature({"BVG.2"}) @HciField private Boolean getWithRtOnly = false;
   @FieldAlias("NONE") @HciField private HCIStationBoardGroupMode grpMode = HCIStationBoardGroupMode.NONE;
   /**
    * maxJny starts at 50, and its setter accepts any Integer, including zero, negatives or null.
    */
   @FieldAlias("50") @HciField private Integer maxJny = 50;
   @FieldAlias("-1") @HciField private Integer minDur = -1;
   /**
    * Each list is created per instance, so separate requests do not share one at start.
    */
   @HciField private List<HCILocation> impLocL = new ArrayList<>();
   @HciField private String jid;
   @HciField private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
   @HciField private List<HCILocationFilter> locFltrL = new ArrayList<>();
   @FieldAlias("false") @HciField private Boolean per = false;
   @FieldAlias("-1") @HciField private Integer pslMaxStops = -1;
   @FieldAlias("OFF") @HciField private HCIPasslistMode pslMode = HCIPasslistMode.OFF;
   @HciField private String qrCode;
   @HciField private String date;
   @HciField private HCILocation stbLoc;
   /**
    * sort and type start at PT and DEP, matching their aliases; a setter given null leaves the
    * field null rather than returning it to the default.
    */
   @FieldAlias("PT") @HciField private HCIStationBoardSortType sort = HCIStationBoardSortType.PT;
   @HciField private String time;
   @FieldAlias("DEP") @HciField private HCIStationBoardType type = HCIStationBoardType.DEP;
   @HciField private Integer zoom;
   @HciField private String dateB;
   @HciField private String dateE;
   @HciField private HCILocation dirLoc;

   @Nullable
   public String getATimeS() {
      return this.aTimeS;
   }

   @Nullable
   public String getDTimeS() {
      return this.dTimeS;
   }

   @Nullable
   public String getDate() {
      return this.date;
   }

   @Nullable
   public String getDateB() {
      return this.dateB;
   }

   @Nullable
   public String getDateE() {
      return this.dateE;
   }

   @Nullable
   public HCILocation getDirLoc() {
      return this.dirLoc;
   }

   /**
    * Integer getters return the wrapper, so a field set to null through its setter yields null,
    * and unboxing it to an int throws NullPointerException.
    */
   public Integer getDur() {
      return this.dur;
   }

   public Boolean getGetCancelledJnys() {
      return this.getCancelledJnys;
   }

   public Boolean getGetJnySameTime() {
      return this.getJnySameTime;
   }

   public Boolean getGetPlannedOnly() {
      return this.getPlannedOnly;
   }

   public Boolean getGetSimpleTrainComposition() {
      return this.getSimpleTrainComposition;
   }

   public Boolean getGetTrainComposition() {
      return this.getTrainComposition;
   }

   public Boolean getGetWithRtOnly() {
      return this.getWithRtOnly;
   }

   public HCIStationBoardGroupMode getGrpMode() {
      return this.grpMode;
   }

   /**
    * Returns the live list, so callers may add to it directly instead of calling setImpLocL.
    */
   public List<HCILocation> getImpLocL() {
      return this.impLocL;
   }

   @Nullable
   public String getJid() {
      return this.jid;
   }

   public List<HCIJourneyFilter> getJnyFltrL() {
      return this.jnyFltrL;
   }

   public List<HCILocationFilter> getLocFltrL() {
      return this.locFltrL;
   }

   public Integer getMaxJny() {
      return this.maxJny;
   }

   public Integer getMinDur() {
      return this.minDur;
   }

   public Boolean getPer() {
      return this.per;
   }

   public Integer getPslMaxStops() {
      return this.pslMaxStops;
   }

   public HCIPasslistMode getPslMode() {
      return this.pslMode;
   }

   @Nullable
   public String getQrCode() {
      return this.qrCode;
   }

   public HCIStationBoardSortType getSort() {
      return this.sort;
   }

   @Nullable
   public HCILocation getStbLoc() {
      return this.stbLoc;
   }

   @Nullable
   public String getTime() {
      return this.time;
   }

   public HCIStationBoardType getType() {
      return this.type;
   }

   @Nullable
   public Integer getZoom() {
      return this.zoom;
   }

   /**
    * Stores the string as given; no format check and no comparison with dTimeS, date or time
    * happens here.
    */
   public void setATimeS(String aTimeS) {
      this.aTimeS = aTimeS;
   }

   public void setDTimeS(String dTimeS) {
      this.dTimeS = dTimeS;
   }

   public void setDate(String date) {
      this.date = date;
   }

   /**
    * dateB and dateE are stored independently, with no check that one comes before the other.
    */
   public void setDateB(String dateB) {
      this.dateB = dateB;
   }

   public void setDateE(String dateE) {
      this.dateE = dateE;
   }

   public void setDirLoc(HCILocation dirLoc) {
      this.dirLoc = dirLoc;
   }

   public void setDur(Integer dur) {
      this.dur = dur;
   }

   public void setGetCancelledJnys(Boolean getCancelledJnys) {
      this.getCancelledJnys = getCancelledJnys;
   }

   public void setGetJnySameTime(Boolean getJnySameTime) {
      this.getJnySameTime = getJnySameTime;
   }

   public void setGetPlannedOnly(Boolean getPlannedOnly) {
      this.getPlannedOnly = getPlannedOnly;
   }

   public void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition) {
      this.getSimpleTrainComposition = getSimpleTrainComposition;
   }

   public void setGetTrainComposition(Boolean getTrainComposition) {
      this.getTrainComposition = getTrainComposition;
   }

   public void setGetWithRtOnly(Boolean getWithRtOnly) {
      this.getWithRtOnly = getWithRtOnly;
   }

   public void setGrpMode(HCIStationBoardGroupMode grpMode) {
      this.grpMode = grpMode;
   }

   /**
    * Keeps the caller's list by reference; null replaces the empty default with null.
    */
   public void setImpLocL(List<HCILocation> impLocL) {
      this.impLocL = impLocL;
   }

   public void setJid(String jid) {
      this.jid = jid;
   }

   public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
      this.jnyFltrL = jnyFltrL;
   }

   public void setLocFltrL(List<HCILocationFilter> locFltrL) {
      this.locFltrL = locFltrL;
   }

   public void setMaxJny(Integer maxJny) {
      this.maxJny = maxJny;
   }

   public void setMinDur(Integer minDur) {
      this.minDur = minDur;
   }

   public void setPer(Boolean per) {
      this.per = per;
   }

   /**
    * pslMaxStops and pslMode have separate setters, and neither one changes the other field.
    */
   public void setPslMaxStops(Integer pslMaxStops) {
      this.pslMaxStops = pslMaxStops;
   }

   public void setPslMode(HCIPasslistMode pslMode) {
      this.pslMode = pslMode;
   }

   public void setQrCode(String qrCode) {
      this.qrCode = qrCode;
   }

   public void setSort(HCIStationBoardSortType sort) {
      this.sort = sort;
   }

   public void setStbLoc(HCILocation stbLoc) {
      this.stbLoc = stbLoc;
   }

   public void setTime(String time) {
      this.time = time;
   }

   public void setType(HCIStationBoardType type) {
      this.type = type;
   }

   public void setZoom(Integer zoom) {
      this.zoom = zoom;
   }
}
