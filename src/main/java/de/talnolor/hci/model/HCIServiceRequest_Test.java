/*
 * Request holder whose constructor gives every @HciField field except input a fixed value that
 * matches the string in that field's @FieldAlias. Doubles appear in the alias with six decimals,
 * so 25.5 pairs with "25.500000" and 0.0 with "0.000000"; booleans and integers appear as plain
 * text. input has neither an alias nor a constructor value, so it stays null, which is why only
 * its getter is @Nullable.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIServiceRequest_Test extends HCIServiceRequest {
    /**
     * The fields have no initializers, so these assignments are the values a new instance starts
     * with; if an alias string is edited, the matching assignment here has to be edited too for
     * the two to stay equal.
     */
    public HCIServiceRequest_Test() {
        this.inDate = "2016-08-08";
        this.inDateTime = "2016-08-08T17:31:41Z";
        this.inInt = 20;
        this.inLong = 2000;
        this.inFloat = 25.5;
        this.inStr = "name";
        this.inBool = false;
        this.inTime = "17:25:30";
        this.inputInt = 0;
        this.inputLong = 0;
        this.inputFloat = 0.0;
        this.inputBool = false;
    }

    @FieldAlias("false")
    @HciField
    private Boolean inBool;

    @FieldAlias("2016-08-08")
    @HciField
    private String inDate;

    @FieldAlias("2016-08-08T17:31:41Z")
    @HciField
    private String inDateTime;

    @FieldAlias("25.500000")
    @HciField
    private Double inFloat;

    @FieldAlias("20")
    @HciField
    private Integer inInt;

    /**
     * Declared Integer, as is inputLong; the constructor stores 2000 here, well within int range.
     */
    @FieldAlias("2000")
    @HciField
    private Integer inLong;

    @FieldAlias("name")
    @HciField
    private String inStr;

    @FieldAlias("17:25:30")
    @HciField
    private String inTime;

    @HciField
    private String input;

    @FieldAlias("false")
    @HciField
    private Boolean inputBool;

    @FieldAlias("0.000000")
    @HciField
    private Double inputFloat;

    @FieldAlias("0")
    @HciField
    private Integer inputInt;

    @FieldAlias("0")
    @HciField
    private Integer inputLong;

    public Boolean getInBool() {
        return inBool;
    }

    public String getInDate() {
        return inDate;
    }

    public String getInDateTime() {
        return inDateTime;
    }

    public Double getInFloat() {
        return inFloat;
    }

    public Integer getInInt() {
        return inInt;
    }

    public Integer getInLong() {
        return inLong;
    }

    public String getInStr() {
        return inStr;
    }

    public String getInTime() {
        return inTime;
    }

    @Nullable
    public String getInput() {
        return input;
    }

    public Boolean getInputBool() {
        return inputBool;
    }

    public Double getInputFloat() {
        return inputFloat;
    }

    public Integer getInputInt() {
        return inputInt;
    }

    public Integer getInputLong() {
        return inputLong;
    }

    public void setInBool(Boolean inBool) {
        this.inBool = inBool;
    }

    public void setInDate(String inDate) {
        this.inDate = inDate;
    }

    public void setInDateTime(String inDateTime) {
        this.inDateTime = inDateTime;
    }

    public void setInFloat(Double inFloat) {
        this.inFloat = inFloat;
    }

    public void setInInt(Integer inInt) {
        this.inInt = inInt;
    }

    public void setInLong(Integer inLong) {
        this.inLong = inLong;
    }

    public void setInStr(String inStr) {
        this.inStr = inStr;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    /**
     * None of the setters checks its argument; after null is stored in a field that has an alias,
     * that field no longer equals its alias value.
     */
    public void setInput(String input) {
        this.input = input;
    }

    public void setInputBool(Boolean inputBool) {
        this.inputBool = inputBool;
    }

    public void setInputFloat(Double inputFloat) {
        this.inputFloat = inputFloat;
    }

    public void setInputInt(Integer inputInt) {
        this.inputInt = inputInt;
    }

    public void setInputLong(Integer inputLong) {
        this.inputLong = inputLong;
    }
}
