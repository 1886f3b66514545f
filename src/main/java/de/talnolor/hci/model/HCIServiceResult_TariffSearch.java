/*
 * Holds the reply to a tariff search. The tariff result stays null until set, as the @Nullable
 * getter shows, and the list of technical messages starts empty.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_TariffSearch extends HCIServiceResult {

   @HciField  private List<String> techMsgL = new ArrayList<String>();
   @HciField  private HCITariffResult trfRes;

   public List<String> getTechMsgL() {
      return techMsgL;
   }
   @Nullable public HCITariffResult getTrfRes() {
      return trfRes;
   }
   public void setTechMsgL(List<String> techMsgL) {
      this.techMsgL = techMsgL;
   }
   public void setTrfRes(HCITariffResult trfRes) {
      this.trfRes = trfRes;
   }
}
