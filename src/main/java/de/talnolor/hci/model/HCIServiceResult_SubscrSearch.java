/*
 * Carries the result of a subscription search: seven typed lists of subscription entries, lists of
 * tag and technical-message strings, a name, a user id and a status. Every list field starts as an
 * empty ArrayList, so a fresh object returns empty lists rather than null. The setters store the
 * given list reference as is, so later changes the caller makes to that list show through the
 * getters.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrSearch extends HCIServiceResult {

   /**
    * A list field stays non-null only until its setter is called with null, because no setter
    * rejects or replaces a null list.
    */
   @HciField  private List<HCISubscrResultCon>   conSubscrL = new ArrayList<HCISubscrResultCon>();
   @HciField  private List<HCISubscrResultId>    idSubscrL = new ArrayList<HCISubscrResultId>();
   @HciField  private List<HCISubscrResultIntvl> intvlSubscrL = new ArrayList<HCISubscrResultIntvl>();
   @HciField  private List<HCISubscrResultJourney> jnySubscrL = new ArrayList<HCISubscrResultJourney>();
   @HciField  private String                     name;
   @HciField  private HCISubscrResultStatus      result;
   @HciField  private List<HCISubscrResultRSS>   rssSubscrL = new ArrayList<HCISubscrResultRSS>();
   @HciField  private List<HCISubscrResultStatistics> statSubscrL = new ArrayList<HCISubscrResultStatistics>();
   @HciField  private List<String>               tagL = new ArrayList<String>();
   @HciField  private List<String>               techMsgL = new ArrayList<String>();
   @HciField  private String                     userId;

   public List<HCISubscrResultCon> getConSubscrL() {
      return conSubscrL;
   }
   public List<HCISubscrResultId> getIdSubscrL() {
      return idSubscrL;
   }
   public List<HCISubscrResultIntvl> getIntvlSubscrL() {
      return intvlSubscrL;
   }
   public List<HCISubscrResultJourney> getJnySubscrL() {
      return jnySubscrL;
   }
   @Nullable public String getName() {
      return name;
   }
   public HCISubscrResultStatus getResult() {
      return result;
   }
   public List<HCISubscrResultRSS> getRssSubscrL() {
      return rssSubscrL;
   }
   public List<HCISubscrResultStatistics> getStatSubscrL() {
      return statSubscrL;
   }
   public List<String> getTagL() {
      return tagL;
   }
   public List<String> getTechMsgL() {
      return techMsgL;
   }
   public String getUserId() {
      return userId;
   }
   public void setConSubscrL(List<HCISubscrResultCon> conSubscrL) {
      this.conSubscrL = conSubscrL;
   }
   public void setIdSubscrL(List<HCISubscrResultId> idSubscrL) {
      this.idSubscrL = idSubscrL;
   }
   public void setIntvlSubscrL(List<HCISubscrResultIntvl> intvlSubscrL) {
      this.intvlSubscrL = intvlSubscrL;
   }
   public void setJnySubscrL(List<HCISubscrResultJourney> jnySubscrL) {
      this.jnySubscrL = jnySubscrL;
   }
   public void setName(String name) {
      this.name = name;
   }
   public void setResult(@NonNull HCISubscrResultStatus result) {
      this.result = result;
   }
   public void setRssSubscrL(List<HCISubscrResultRSS> rssSubscrL) {
      this.rssSubscrL = rssSubscrL;
   }
   public void setStatSubscrL(List<HCISubscrResultStatistics> statSubscrL) {
      this.statSubscrL = statSubscrL;
   }
   public void setTagL(List<String> tagL) {
      this.tagL = tagL;
   }
   public void setTechMsgL(List<String> techMsgL) {
      this.techMsgL = techMsgL;
   }
   public void setUserId(@NonNull String userId) {
      this.userId = userId;
   }
}
