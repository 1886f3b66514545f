/*
 * Mutable request object extending HCIServiceRequest that holds a captcha token, a ctxRecon
 * string, mail and SMS parts and a list of HCIShareMode values, each written and read through a
 * plain accessor pair.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_ShareTrip extends HCIServiceRequest {
   @HciField private String captchaToken;
   @HciField private String ctxRecon;
   @HciField private HCIShareMail mail;
   @HciField private List<HCIShareMode> modes = new ArrayList<>();
   @HciField private HCIShareSMS sms;

   @Nullable
   public String getCaptchaToken() {
      return this.captchaToken;
   }

   public String getCtxRecon() {
      return this.ctxRecon;
   }

   @Nullable
   public HCIShareMail getMail() {
      return this.mail;
   }

   public List<HCIShareMode> getModes() {
      return this.modes;
   }

   @Nullable
   public HCIShareSMS getSms() {
      return this.sms;
   }

   public void setCaptchaToken(String captchaToken) {
      this.captchaToken = captchaToken;
   }

   public void setCtxRecon(@NonNull String ctxRecon) {
      this.ctxRecon = ctxRecon;
   }

   public void setMail(HCIShareMail mail) {
      this.mail = mail;
   }

   /**
    * Stores the caller's list itself, replacing the empty default.
    */
   public void setModes(@NonNull List<HCIShareMode> modes) {
      this.modes = modes;
   }

   public void setSms(HCIShareSMS sms) {
      this.sms = sms;
   }
}
