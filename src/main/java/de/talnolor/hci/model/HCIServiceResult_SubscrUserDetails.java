/*
 * Holds the reply to a user-details request: an optional details object, a status and technical
 * messages, all set and read through plain accessors.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrUserDetails extends HCIServiceResult {

   @HciField  private HCISubscrUserDetails details;
   @HciField  private HCISubscrResultStatus result;
   @HciField  private List<String>      techMsgL = new ArrayList<String>();

   @Nullable public HCISubscrUserDetails getDetails() {
      return details;
   }
   public HCISubscrResultStatus getResult() {
      return result;
   }
   public List<String> getTechMsgL() {
      return techMsgL;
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
}
