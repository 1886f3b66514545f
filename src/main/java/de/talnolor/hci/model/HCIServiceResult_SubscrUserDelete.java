/*
 * Holds the reply to deleting a subscription user: the status, technical messages and the id of
 * the user concerned.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrUserDelete extends HCIServiceResult {

   @HciField  private HCISubscrResultStatus result;
   @HciField  private List<String>      techMsgL = new ArrayList<String>();
   @HciField  private String            userId;

   public HCISubscrResultStatus getResult() {
      return result;
   }
   public List<String> getTechMsgL() {
      return techMsgL;
   }
   public String getUserId() {
      return userId;
   }
   public void setResult(@NonNull HCISubscrResultStatus result) {
      this.result = result;
   }
   public void setTechMsgL(List<String> techMsgL) {
      this.techMsgL = techMsgL;
   }
   public void setUserId(@NonNull String userId) {
      this.userId = userId;
   }
}
