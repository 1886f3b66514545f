/*
 * Groups a list of HCITariffFare entries under one set-level name, description, icon field and
 * message list, with no logic beyond a getter and setter for each field. It repeats the
 * fSecId/tSecId and fStopRefX/tStopRefX pairs that each fare also has. Nothing here copies them
 * into the fares or checks that they agree.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCITariffFareSet {

    @HciField
    private String addData;

    /**
     * The fares in this set. It starts as an empty list, so a new set can be iterated without a
     * null check until setFareL stores null.
     */
    @HciField
    private List<HCITariffFare> fareL = new ArrayList<>();

    @HciField
    private String fSecId;

    @HciField
    private Integer fStopRefX;

    @HciField
    private String desc;

    @HciField
    private Integer icoX;

    @HciField
    private List<HCIMessage> msgL = new ArrayList<>();

    @HciField
    private String name;

    @HciField
    @ProfileFeature({"DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private Integer prc;

    @HciField
    private String tSecId;

    @HciField
    private Integer tStopRefX;

    public @Nullable String getAddData() {
        return addData;
    }

    public @Nullable String getDesc() {
        return desc;
    }

    public @Nullable String getFSecId() {
        return fSecId;
    }

    public @Nullable Integer getFStopRefX() {
        return fStopRefX;
    }

    /**
     * Returns the live list, so adding a fare through it changes this set directly.
     */
    public List<HCITariffFare> getFareL() {
        return fareL;
    }

    public @Nullable Integer getIcoX() {
        return icoX;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public @Nullable String getName() {
        return name;
    }

    public @Nullable Integer getPrc() {
        return prc;
    }

    public @Nullable String getTSecId() {
        return tSecId;
    }

    public @Nullable Integer getTStopRefX() {
        return tStopRefX;
    }

    public void setAddData(String value) {
        this.addData = value;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

    public void setFSecId(String value) {
        this.fSecId = value;
    }

    public void setFStopRefX(Integer value) {
        this.fStopRefX = value;
    }

    /**
     * Stores the caller's list without copying, which replaces the default empty list.
     */
    public void setFareL(List<HCITariffFare> value) {
        this.fareL = value;
    }

    public void setIcoX(Integer value) {
        this.icoX = value;
    }

    public void setMsgL(List<HCIMessage> value) {
        this.msgL = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setPrc(Integer value) {
        this.prc = value;
    }

    public void setTSecId(String value) {
        this.tSecId = value;
    }

    public void setTStopRefX(Integer value) {
        this.tStopRefX = value;
    }

}
