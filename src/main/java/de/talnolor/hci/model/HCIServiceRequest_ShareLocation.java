/*
 * Mutable request object extending HCIServiceRequest that holds location-sharing inputs in
 * @HciField fields, filled through setters and read through getters with no logic between them.
 * Only modes has a start value, an empty list; every other field stays null until its setter runs.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_ShareLocation extends HCIServiceRequest {
   @HciField private HCIShareLocationAction act;
   @HciField private String captchaToken;
   @HciField private String date;
   @HciField private Boolean frwd;
   @HciField private HCILocation loc;
   @HciField private HCIShareMail mail;
   @HciField private List<HCIShareMode> modes = new ArrayList<>();
   @HciField private HCIShareSMS sms;
   @HciField private String time;

   public HCIShareLocationAction getAct() {
      return this.act;
   }

   @Nullable
   public String getCaptchaToken() {
      return this.captchaToken;
   }

   @Nullable
   public String getDate() {
      return this.date;
   }

   public Boolean getFrwd() {
      return this.frwd;
   }

   public HCILocation getLoc() {
      return this.loc;
   }

   @Nullable
   public HCIShareMail getMail() {
      return this.mail;
   }

   /**
    * Returns the live list, not a copy, so callers can add modes directly.
    */
   public List<HCIShareMode> getModes() {
      return this.modes;
   }

   @Nullable
   public HCIShareSMS getSms() {
      return this.sms;
   }

   @Nullable
   public String getTime() {
      return this.time;
   }

   public void setAct(@NonNull HCIShareLocationAction act) {
      this.act = act;
   }

   public void setCaptchaToken(String captchaToken) {
      this.captchaToken = captchaToken;
   }

   public void setDate(String date) {
      this.date = date;
   }

   public void setFrwd(@NonNull Boolean frwd) {
      this.frwd = frwd;
   }

   public void setLoc(@NonNull HCILocation loc) {
      this.loc = loc;
   }

   public void setMail(HCIShareMail mail) {
      this.mail = mail;
   }

   /**
    * Replaces the default empty list with the caller's list by reference.
    */
   public void setModes(@NonNull List<HCIShareMode> modes) {
      this.modes = modes;
   }

   public void setSms(HCIShareSMS sms) {
      this.sms = sms;
   }

   public void setTime(String time) {
      this.time = time;
   }
}
