/*
 * Holds the reply to a test call whose fields carry a value of each basic kind: boolean,
 * floating-point, integer, plain string, and date, time and date-time strings. The fields come in
 * two parallel groups named out and output. Numeric and boolean fields start at zero or false,
 * while string fields start null and have @Nullable getters. All values pass through plain getters
 * and setters.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_Test extends HCIServiceResult {

   /**
    * Each FieldAlias string matches its field's starting value in text form: "false" for false,
    * "0" for 0 and "0.000000" for 0.0.
    */
   @FieldAlias("false")
   @HciField  private Boolean outBool = false;
   @HciField  private String  outDate;
   @HciField  private String  outDateTime;
   @FieldAlias("0.000000")
   @HciField  private Double  outFloat = 0.0;
   @FieldAlias("0")
   @HciField  private Integer outInt = 0;
   /**
    * outLong and outputLong are declared Integer despite their names, so they hold only 32-bit
    * values; a number outside the int range cannot be stored in them.
    */
   @FieldAlias("0")
   @HciField  private Integer outLong = 0;
   @HciField  private String  outStr;
   @HciField  private String  outTime;
   @HciField  private String  output;
   @FieldAlias("false")
   @HciField  private Boolean outputBool = false;
   @FieldAlias("0.000000")
   @HciField  private Double  outputFloat = 0.0;
   @FieldAlias("0")
   @HciField  private Integer outputInt = 0;
   @FieldAlias("0")
   @HciField  private Integer outputLong = 0;
   @HciField  private List<String> techMsgL = new ArrayList<String>();

   /**
    * The constructor assigns the same values the field initializers have already set, so a new
    * object starts with false and zeros; 0.000000 is the same double as 0.0.
    */
   public HCIServiceResult_Test() {
      outBool = false;
      outFloat = 0.000000;
      outInt = 0;
      outLong = 0;
      outputBool = false;
      outputFloat = 0.000000;
      outputInt = 0;
      outputLong = 0;
   }
   public Boolean getOutBool() {
      return outBool;
   }
   @Nullable public String getOutDate() {
      return outDate;
   }
   @Nullable public String getOutDateTime() {
      return outDateTime;
   }
   public Double getOutFloat() {
      return outFloat;
   }
   public Integer getOutInt() {
      return outInt;
   }
   public Integer getOutLong() {
      return outLong;
   }
   @Nullable public String getOutStr() {
      return outStr;
   }
   @Nullable public String getOutTime() {
      return outTime;
   }
   @Nullable public String getOutput() {
      return output;
   }
   public Boolean getOutputBool() {
      return outputBool;
   }
   public Double getOutputFloat() {
      return outputFloat;
   }
   public Integer getOutputInt() {
      return outputInt;
   }
   public Integer getOutputLong() {
      return outputLong;
   }
   public List<String> getTechMsgL() {
      return techMsgL;
   }
   /**
    * The setters accept null for the boxed fields, after which the matching getter returns null
    * instead of the false or zero default.
    */
   public void setOutBool(Boolean outBool) {
      this.outBool = outBool;
   }
   public void setOutDate(String outDate) {
      this.outDate = outDate;
   }
   public void setOutDateTime(String outDateTime) {
      this.outDateTime = outDateTime;
   }
   public void setOutFloat(Double outFloat) {
      this.outFloat = outFloat;
   }
   public void setOutInt(Integer outInt) {
      this.outInt = outInt;
   }
   public void setOutLong(Integer outLong) {
      this.outLong = outLong;
   }
   public void setOutStr(String outStr) {
      this.outStr = outStr;
   }
   public void setOutTime(String outTime) {
      this.outTime = outTime;
   }
   public void setOutput(String output) {
      this.output = output;
   }
   public void setOutputBool(Boolean outputBool) {
      this.outputBool = outputBool;
   }
   public void setOutputFloat(Double outputFloat) {
      this.outputFloat = outputFloat;
   }
   public void setOutputInt(Integer outputInt) {
      this.outputInt = outputInt;
   }
   public void setOutputLong(Integer outputLong) {
      this.outputLong = outputLong;
   }
   public void setTechMsgL(List<String> techMsgL) {
      this.techMsgL = techMsgL;
   }
}
