/*
 * Holds the reply to a subscription status call: a status object and a list of technical message
 * strings that starts empty, each read and replaced only through plain accessors.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrStatus extends HCIServiceResult {

   @HciField  private HCISubscrResultStatus result;
   @HciField  private List<String>      techMsgL = new ArrayList<String>();

   public HCISubscrResultStatus getResult() {
      return result;
   }
   public List<String> getTechMsgL() {
      return techMsgL;
   }
   public void setResult(@NonNull HCISubscrResultStatus result) {
      this.result = result;
   }
   public void setTechMsgL(List<String> techMsgL) {
      this.techMsgL = techMsgL;
   }
}
