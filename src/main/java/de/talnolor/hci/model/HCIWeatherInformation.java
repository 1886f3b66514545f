/*
 * Holds one weather entry: a date and a type, whose setters are marked NonNull, optional icon
 * index, summary, temperature, text and time, and a list of HCIMessage objects. Fields are read
 * and written only through plain accessors; temp is kept as a String, so no numeric form is
 * stored.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIWeatherInformation {


    @HciField
    private String date;
    @HciField
    private Integer icoX;
    @HciField
    private String summary;
    @HciField
    private String temp;
    @HciField
    private String text;
    @HciField
    private String time;
    @HciField
    private HCIWeatherType type;
    /**
     * Starts as an empty ArrayList, so getMsgL on a fresh object returns an empty list rather than
     * null.
     */
    @HciField
    private List<HCIMessage> msgL = new ArrayList<>();

    public String getDate() {

        return this.date;
    }

    @Nullable
    public Integer getIcoX() {

        return this.icoX;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this object's
     * messages.
     */
    public List<HCIMessage> getMsgL() {

        return this.msgL;
    }

    @Nullable
    public String getSummary() {

        return this.summary;
    }

    @Nullable
    public String getTemp() {

        return this.temp;
    }

    @Nullable
    public String getText() {

        return this.text;
    }

    @Nullable
    public String getTime() {

        return this.time;
    }

    public HCIWeatherType getType() {

        return this.type;
    }

    public void setDate(@NonNull String date) {

        this.date = date;
    }

    public void setIcoX(Integer icoX) {

        this.icoX = icoX;
    }

    /**
     * Stores the given reference directly; passing null replaces the empty default, after which
     * getMsgL returns null.
     */
    public void setMsgL(List<HCIMessage> msgL) {

        this.msgL = msgL;
    }

    public void setSummary(String summary) {

        this.summary = summary;
    }

    public void setTemp(String temp) {

        this.temp = temp;
    }

    public void setText(String text) {

        this.text = text;
    }

    public void setTime(String time) {

        this.time = time;
    }

    public void setType(@NonNull HCIWeatherType type) {

        this.type = type;
    }


}
