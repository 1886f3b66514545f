/*
 * Holds the reply to a trip search and exposes it through HCIServiceResult_GenericTripSearch. Its
 * fields form two mirrored groups, one prefixed out and one ret, each with a connection list,
 * score-group settings, two context strings ending in B and F, and a global message list. Shared
 * fields add common data, fpB and fpE, planrtTS, a tariff result, a status, technical messages and
 * two integer values. Lists start empty while single objects and strings start null, and every
 * accessor only reads or replaces a field without copying.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_TripSearch extends HCIServiceResult implements HCIServiceResult_GenericTripSearch {

   /**
    * bfATS starts at 0 instead of null, so getBfATS returns 0 until it is set. Its ProfileFeature
    * list is identical to the one on bfIOSTS and is written out in full on each field.
    */
   @FieldAlias("0")
   @HciField
   @ProfileFeature({
      "DB.R15.04.a",
      "DB.R15.06.a",
      "DB.R15.12.a",
      "DB.R15.12.b",
      "DB.R16.06.a",
      "DB.R16.08.a",
      "DB.R16.10.a",
      "DB.R16.12.a",
      "DB.R17.08.a",
      "DB.R17.10.a",
      "DB.R18.04.a",
      "DB.R18.04.b",
      "DB.R18.06.a",
      "DB.R18.06.b",
      "DB.R19.04.a",
      "DB.R19.06.a",
      "DB.R19.12.a",
      "DB.R20.08.a",
      "DB.R20.08.b",
      "DB.R20.10.a",
      "DB.R20.10.b",
      "DB.R20.12.a",
      "DB.R20.12.b",
      "DB.R21.06.a",
      "DB.R21.12.a",
      "DB.R22.04.a",
      "DB.R22.08.a"
   })
   private Integer bfATS = 0;

   @HciField
   private HCICommon common;

   @FieldAlias("0")
   @HciField
   @ProfileFeature({
      "DB.R15.04.a",
      "DB.R15.06.a",
      "DB.R15.12.a",
      "DB.R15.12.b",
      "DB.R16.06.a",
      "DB.R16.08.a",
      "DB.R16.10.a",
      "DB.R16.12.a",
      "DB.R17.08.a",
      "DB.R17.10.a",
      "DB.R18.04.a",
      "DB.R18.04.b",
      "DB.R18.06.a",
      "DB.R18.06.b",
      "DB.R19.04.a",
      "DB.R19.06.a",
      "DB.R19.12.a",
      "DB.R20.08.a",
      "DB.R20.08.b",
      "DB.R20.10.a",
      "DB.R20.10.b",
      "DB.R20.12.a",
      "DB.R20.12.b",
      "DB.R21.06.a",
      "DB.R21.12.a",
      "DB.R22.04.a",
      "DB.R22.08.a"
   })
   private Integer bfIOSTS = 0;

   @HciField
   private String fpB;

   @HciField
   private String fpE;

   @HciField
   private HCIConnectionScoreGroupSettings outConGrpSettings;

   /**
    * outConL and the other list fields start as empty ArrayLists, so a reply without connections
    * yields an empty list, not null; a setter given null replaces that list.
    */
   @HciField
   private List<HCIConnection> outConL = new ArrayList<HCIConnection>();

   @HciField
   private String outCtxScrB;

   @HciField
   private String outCtxScrF;

   @HciField
   private List<HCIMessage> outGlobMsgL = new ArrayList<HCIMessage>();

   @HciField
   private String planrtTS;

   @HciField
   private HCITripSearchResultStatus resultStatus;

   @HciField
   private HCIConnectionScoreGroupSettings retConGrpSettings;

   /**
    * retConL mirrors outConL; the two are separate ArrayList objects, so filling one leaves the
    * other empty.
    */
   @HciField
   private List<HCIConnection> retConL = new ArrayList<HCIConnection>();

   @HciField
   private String retCtxScrB;

   @HciField
   private String retCtxScrF;

   @HciField
   private List<HCIMessage> retGlobMsgL = new ArrayList<HCIMessage>();

   /**
    * sotCtxt's ProfileFeature list holds every entry of the bfATS list followed by nine more
    * entries.
    */
   @HciField
   @ProfileFeature({
      "DB.R15.04.a",
      "DB.R15.06.a",
      "DB.R15.12.a",
      "DB.R15.12.b",
      "DB.R16.06.a",
      "DB.R16.08.a",
      "DB.R16.10.a",
      "DB.R16.12.a",
      "DB.R17.08.a",
      "DB.R17.10.a",
      "DB.R18.04.a",
      "DB.R18.04.b",
      "DB.R18.06.a",
      "DB.R18.06.b",
      "DB.R19.04.a",
      "DB.R19.06.a",
      "DB.R19.12.a",
      "DB.R20.08.a",
      "DB.R20.08.b",
      "DB.R20.10.a",
      "DB.R20.10.b",
      "DB.R20.12.a",
      "DB.R20.12.b",
      "DB.R21.06.a",
      "DB.R21.12.a",
      "DB.R22.04.a",
      "DB.R22.08.a",
      "DB.VD.2",
      "DB.VD.3",
      "DB.VD.4",
      "DB.VD.5",
      "DB.VD.6",
      "DB.VD.7",
      "DB.VD.8",
      "DB.VD.9",
      "DB.VD.10"
   })
   private HCISOTContext sotCtxt;

   /**
    * trfRes has the same HCITariffResult type as in the tariff-search reply and is likewise null
    * until set.
    */
   @HciField
   private HCITariffResult trfRes;

   @HciField
   private List<String> techMsgL = new ArrayList<String>();

   /**
    * getBfATS returns null only after setBfATS(null), since the field starts at 0.
    */
   @Override
   public Integer getBfATS() {
      return bfATS;
   }

   @Override
   public Integer getBfIOSTS() {
      return bfIOSTS;
   }

   @Override
   @Nullable
   public HCICommon getCommon() {
      return common;
   }

   @Override
   @Nullable
   public String getFpB() {
      return fpB;
   }

   @Override
   @Nullable
   public String getFpE() {
      return fpE;
   }

   @Override
   @Nullable
   public HCIConnectionScoreGroupSettings getOutConGrpSettings() {
      return outConGrpSettings;
   }

   @Override
   public List<HCIConnection> getOutConL() {
      return outConL;
   }

   @Override
   @Nullable
   public String getOutCtxScrB() {
      return outCtxScrB;
   }

   @Override
   @Nullable
   public String getOutCtxScrF() {
      return outCtxScrF;
   }

   @Override
   public List<HCIMessage> getOutGlobMsgL() {
      return outGlobMsgL;
   }

   @Override
   @Nullable
   public String getPlanrtTS() {
      return planrtTS;
   }

   @Nullable
   public HCITripSearchResultStatus getResultStatus() {
      return resultStatus;
   }

   @Override
   @Nullable
   public HCIConnectionScoreGroupSettings getRetConGrpSettings() {
      return retConGrpSettings;
   }

   @Override
   public List<HCIConnection> getRetConL() {
      return retConL;
   }

   @Override
   @Nullable
   public String getRetCtxScrB() {
      return retCtxScrB;
   }

   @Override
   @Nullable
   public String getRetCtxScrF() {
      return retCtxScrF;
   }

   @Override
   public List<HCIMessage> getRetGlobMsgL() {
      return retGlobMsgL;
   }

   @Override
   @Nullable
   public HCISOTContext getSotCtxt() {
      return sotCtxt;
   }

   /**
    * getTechMsgL returns the live list, so items a caller adds to it become part of this object's
    * state.
    */
   public List<String> getTechMsgL() {
      return techMsgL;
   }

   @Override
   @Nullable
   public HCITariffResult getTrfRes() {
      return trfRes;
   }

   /**
    * setBfATS takes a boxed Integer and accepts null, which then replaces the 0 default.
    */
   @Override
   public void setBfATS(Integer bfATS) {
      this.bfATS = bfATS;
   }

   @Override
   public void setBfIOSTS(Integer bfIOSTS) {
      this.bfIOSTS = bfIOSTS;
   }

   @Override
   public void setCommon(HCICommon common) {
      this.common = common;
   }

   @Override
   public void setFpB(String fpB) {
      this.fpB = fpB;
   }

   @Override
   public void setFpE(String fpE) {
      this.fpE = fpE;
   }

   @Override
   public void setOutConGrpSettings(HCIConnectionScoreGroupSettings outConGrpSettings) {
      this.outConGrpSettings = outConGrpSettings;
   }

   /**
    * setOutConL stores the given list itself, so later changes the caller makes to it are visible
    * through getOutConL; the same holds for every list setter.
    */
   @Override
   public void setOutConL(List<HCIConnection> outConL) {
      this.outConL = outConL;
   }

   @Override
   public void setOutCtxScrB(String outCtxScrB) {
      this.outCtxScrB = outCtxScrB;
   }

   @Override
   public void setOutCtxScrF(String outCtxScrF) {
      this.outCtxScrF = outCtxScrF;
   }

   @Override
   public void setOutGlobMsgL(List<HCIMessage> outGlobMsgL) {
      this.outGlobMsgL = outGlobMsgL;
   }

   @Override
   public void setPlanrtTS(String planrtTS) {
      this.planrtTS = planrtTS;
   }

   public void setResultStatus(HCITripSearchResultStatus resultStatus) {
      this.resultStatus = resultStatus;
   }

   @Override
   public void setRetConGrpSettings(HCIConnectionScoreGroupSettings retConGrpSettings) {
      this.retConGrpSettings = retConGrpSettings;
   }

   @Override
   public void setRetConL(List<HCIConnection> retConL) {
      this.retConL = retConL;
   }

   @Override
   public void setRetCtxScrB(String retCtxScrB) {
      this.retCtxScrB = retCtxScrB;
   }

   @Override
   public void setRetCtxScrF(String retCtxScrF) {
      this.retCtxScrF = retCtxScrF;
   }

   @Override
   public void setRetGlobMsgL(List<HCIMessage> retGlobMsgL) {
      this.retGlobMsgL = retGlobMsgL;
   }

   @Override
   public void setSotCtxt(HCISOTContext sotCtxt) {
      this.sotCtxt = sotCtxt;
   }

   public void setTechMsgL(List<String> techMsgL) {
      this.techMsgL = techMsgL;
   }

   @Override
   public void setTrfRes(HCITariffResult trfRes) {
      this.trfRes = trfRes;
   }
}
