/*
 * Holds the reply to a subscription update: optional subscription details, a status, technical
 * messages, the user id and a numeric subscription id. Values go in and come out only through
 * paired getters and setters, with no validation or copying.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrUpdate extends HCIServiceResult {

   @HciField  private HCISubscrDetails details;
   @HciField  private HCISubscrResultStatus result;
   @HciField  private List<String>      techMsgL = new ArrayList<String>();
   @HciField  private String            userId;
   /**
    * subscrId starts at 0 rather than null, so getSubscrId returns 0 until a value is set; calling
    * setSubscrId(null) still makes it null.
    */
   @FieldAlias("0")
   @HciField  private Integer           subscrId = 0;

   @Nullable public HCISubscrDetails getDetails() {
      return details;
   }
   public HCISubscrResultStatus getResult() {
      return result;
   }
   public Integer getSubscrId() {
      return subscrId;
   }
   public List<String> getTechMsgL() {
      return techMsgL;
   }
   public String getUserId() {
      return userId;
   }
   public void setDetails(HCISubscrDetails details) {
      this.details = details;
   }
   public void setResult(@NonNull HCISubscrResultStatus result) {
      this.result = result;
   }
   public void setSubscrId(Integer subscrId) {
      this.subscrId = subscrId;
   }
   public void setTechMsgL(List<String> techMsgL) {
      this.techMsgL = techMsgL;
   }
   public void setUserId(@NonNull String userId) {
      this.userId = userId;
   }
}
