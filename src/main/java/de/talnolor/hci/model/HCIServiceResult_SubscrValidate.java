/*
 * Holds the reply to a subscription validation: a list of bad service days, a status and technical
 * messages.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrValidate extends HCIServiceResult {

   @HciField  private List<HCISubscrBadServiceDay> badServiceDays = new ArrayList<HCISubscrBadServiceDay>();
   @HciField  private HCISubscrResultStatus result;
   @HciField  private List<String>      techMsgL = new ArrayList<String>();

   public List<HCISubscrBadServiceDay> getBadServiceDays() {
      return badServiceDays;
   }
   public HCISubscrResultStatus getResult() {
      return result;
   }
   public List<String> getTechMsgL() {
      return techMsgL;
   }
   public void setBadServiceDays(@NonNull List<HCISubscrBadServiceDay> badServiceDays) {
      this.badServiceDays = badServiceDays;
   }
   public void setResult(@NonNull HCISubscrResultStatus result) {
      this.result = result;
   }
   public void setTechMsgL(List<String> techMsgL) {
      this.techMsgL = techMsgL;
   }
}
