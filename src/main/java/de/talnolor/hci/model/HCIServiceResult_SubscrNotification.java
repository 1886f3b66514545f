/*
 * Holds the reply to a subscription notification call as a plain bean. It has a status object and
 * a list of technical message strings, each read and replaced only through its getter and setter.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrNotification extends HCIServiceResult {

   @HciField  private HCISubscrResultStatus result;
   /**
    * techMsgL starts as an empty list, so getTechMsgL returns an empty list rather than null until
    * a setter replaces it.
    */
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
