/*
 * Holds one tariff info box as a mutable bean. It has a title, subline, description, price, icon
 * and message fields, plus two Integer lists whose names point at client filters and fare sets.
 * Nothing here resolves those numbers into objects or checks their ranges. Lists start empty, and
 * every other field starts null.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCITariffInfoBox {

    /**
     * Plain Integers with no link kept to any filter objects. Duplicates or out-of-range numbers
     * are stored as given.
     */
    @HciField
    private List<Integer> cFltrRefL = new ArrayList<>();

    @HciField
    private String description;

    /**
     * Holds only Integers, not HCITariffFareSet objects. Any mapping from these numbers to fare
     * sets has to be done by the caller.
     */
    @HciField
    private List<Integer> fareSetRefL = new ArrayList<>();

    @HciField
    private HCIExternalContent extCont;

    @HciField
    private String fSecId;

    @HciField
    private Integer icoX;

    @HciField
    private List<HCIMessage> msgL = new ArrayList<>();

    @HciField
    private HCITariffPrice price;

    @HciField
    private String title;

    @HciField
    private String subline;

    @HciField
    private String tSecId;

    public List<Integer> getCFltrRefL() {
        return cFltrRefL;
    }

    public @Nullable String getDescription() {
        return description;
    }

    public List<Integer> getFareSetRefL() {
        return fareSetRefL;
    }

    public @Nullable HCIExternalContent getExtCont() {
        return extCont;
    }

    public @Nullable String getFSecId() {
        return fSecId;
    }

    public @Nullable Integer getIcoX() {
        return icoX;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    /**
     * Returns null until setPrice is called, because this field has no default.
     */
    public @Nullable HCITariffPrice getPrice() {
        return price;
    }

    public @Nullable String getSubline() {
        return subline;
    }

    public @Nullable String getTSecId() {
        return tSecId;
    }

    public @Nullable String getTitle() {
        return title;
    }

    /**
     * Replaces the list reference without copying or checking the entries.
     */
    public void setCFltrRefL(List<Integer> value) {
        this.cFltrRefL = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public void setFareSetRefL(List<Integer> value) {
        this.fareSetRefL = value;
    }

    public void setExtCont(HCIExternalContent value) {
        this.extCont = value;
    }

    public void setFSecId(String value) {
        this.fSecId = value;
    }

    public void setIcoX(Integer value) {
        this.icoX = value;
    }

    public void setMsgL(List<HCIMessage> value) {
        this.msgL = value;
    }

    public void setPrice(HCITariffPrice value) {
        this.price = value;
    }

    public void setSubline(String value) {
        this.subline = value;
    }

    public void setTSecId(String value) {
        this.tSecId = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

}
