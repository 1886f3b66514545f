/*
 * Request object extending HCIServiceRequest with one HCIStructGraphInputReference field, accessed
 * through a single getter and setter.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

public class HCIServiceRequest_StructGraph extends HCIServiceRequest {
   /**
    * Has no initializer, so getInput returns null until setInput runs.
    */
   @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"}) @HciField private HCIStructGraphInputReference input;

   public HCIStructGraphInputReference getInput() {
      return this.input;
   }

   public void setInput(@NonNull HCIStructGraphInputReference input) {
      this.input = input;
   }
}
