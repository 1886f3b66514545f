/*
 * Holds the reply to creating a subscription user: the new user's details, the user id, a status
 * and technical messages.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrUserCreate extends HCIServiceResult {

   @HciField  private HCISubscrUserDetails details;
   @HciField  private HCISubscrResultStatus result;
   @HciField  private List<String>      techMsgL = new ArrayList<String>();
   @HciField  private String            userId;

   @Nullable public HCISubscrUserDetails getDetails() {
      return details;
   }
   public HCISubscrResultStatus getResult() {
      return result;
   }
   public List<String> getTechMsgL() {
      return techMsgL;
   }
   @Nullable public String getUserId() {
      return userId;
   }
   public void setDetails(HCISubscrUserDetails details) {
      this.details = details;
   }
   public void setResult(@NonNull HCISubscrResultStatus result) {
      this.result = result;
   }
   public void setTechMsgL(List<String> techMsgL) {
      this.techMsgL = techMsgL;
   }
   public void setUserId(String userId) {
      this.userId = userId;
   }
}
