/*
 * Carries the answer to a tariff request: fare sets and variants, a total price, messages, info
 * box groups, booking data, five external content blocks, and a status code with text. It is a
 * plain bean whose fields all carry @HciField, and no method reads or combines fields, so every
 * relation between them is left to callers. trfCtxRecon has the same name and String type as the
 * request bean's field, so a value read here can be set there.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCITariffResult {
    @HciField
    private String addData;
    @HciField
    private HCIBookingResult bkgData;
    /**
     * List fields start as empty ArrayLists, so their getters return an empty list rather than
     * null unless a setter has stored null.
     */
    @HciField
    private List<Integer> cFltrRefL = new ArrayList<>();
    /**
     * The five external content slots share one type; each is null until set and independent of
     * the others.
     */
    @HciField
    private HCIExternalContent extCont;
    @HciField
    private HCIExternalContent extContActionBar;
    @HciField
    private HCIExternalContent extContConSum;
    @HciField
    private HCIExternalContent extContOverview;
    @HciField
    private HCIExternalContent extContSticky;
    @HciField
    private List<HCITariffFareSet> fareSetL = new ArrayList<>();
    @HciField
    private List<HCIMessage> msgL = new ArrayList<>();
    @HciField
    private String reloadProfile;
    @HciField
    @ProfileFeature({"RMV.10", "RMV.11", "RMV.12"})
    private List<HCIRmvTariffSortKeyProperties> rmvSortKeys = new ArrayList<>();
    /**
     * Null until set; the status code enum's fromValue throws on any string outside its four
     * constants, so an unknown status never reaches this field through that method.
     */
    @HciField
    private HCITariffStatusCode statusCode;
    @HciField
    private String statusText;
    @HciField
    private List<HCITariffInfoBoxGroup> tariffInfoBoxGroupL = new ArrayList<>();
    @HciField
    private HCITariffPrice totalPrice;
    @HciField
    private String trfCtxRecon;
    @HciField
    private List<HCITariffVariant> variantL = new ArrayList<>();

    @Nullable
    public String getAddData() {
        return this.addData;
    }

    @Nullable
    public HCIBookingResult getBkgData() {
        return this.bkgData;
    }

    public List<Integer> getCFltrRefL() {
        return this.cFltrRefL;
    }

    @Nullable
    public HCIExternalContent getExtCont() {
        return this.extCont;
    }

    @Nullable
    public HCIExternalContent getExtContActionBar() {
        return this.extContActionBar;
    }

    @Nullable
    public HCIExternalContent getExtContConSum() {
        return this.extContConSum;
    }

    @Nullable
    public HCIExternalContent getExtContOverview() {
        return this.extContOverview;
    }

    @Nullable
    public HCIExternalContent getExtContSticky() {
        return this.extContSticky;
    }

    /**
     * Returns the live list, so sorting or filtering it in place changes this result for every
     * holder of the reference.
     */
    public List<HCITariffFareSet> getFareSetL() {
        return this.fareSetL;
    }

    public List<HCIMessage> getMsgL() {
        return this.msgL;
    }

    @Nullable
    public String getReloadProfile() {
        return this.reloadProfile;
    }

    public List<HCIRmvTariffSortKeyProperties> getRmvSortKeys() {
        return this.rmvSortKeys;
    }

    @Nullable
    public HCITariffStatusCode getStatusCode() {
        return this.statusCode;
    }

    @Nullable
    public String getStatusText() {
        return this.statusText;
    }

    public List<HCITariffInfoBoxGroup> getTariffInfoBoxGroupL() {
        return this.tariffInfoBoxGroupL;
    }

    @Nullable
    public HCITariffPrice getTotalPrice() {
        return this.totalPrice;
    }

    @Nullable
    public String getTrfCtxRecon() {
        return this.trfCtxRecon;
    }

    public List<HCITariffVariant> getVariantL() {
        return this.variantL;
    }

    public void setAddData(String addData) {
        this.addData = addData;
    }

    public void setBkgData(HCIBookingResult bkgData) {
        this.bkgData = bkgData;
    }

    public void setCFltrRefL(List<Integer> cFltrRefL) {
        this.cFltrRefL = cFltrRefL;
    }

    public void setExtCont(HCIExternalContent extCont) {
        this.extCont = extCont;
    }

    public void setExtContActionBar(HCIExternalContent extContActionBar) {
        this.extContActionBar = extContActionBar;
    }

    public void setExtContConSum(HCIExternalContent extContConSum) {
        this.extContConSum = extContConSum;
    }

    public void setExtContOverview(HCIExternalContent extContOverview) {
        this.extContOverview = extContOverview;
    }

    public void setExtContSticky(HCIExternalContent extContSticky) {
        this.extContSticky = extContSticky;
    }

    public void setFareSetL(List<HCITariffFareSet> fareSetL) {
        this.fareSetL = fareSetL;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public void setReloadProfile(String reloadProfile) {
        this.reloadProfile = reloadProfile;
    }

    public void setRmvSortKeys(List<HCIRmvTariffSortKeyProperties> rmvSortKeys) {
        this.rmvSortKeys = rmvSortKeys;
    }

    /**
     * Nothing ties statusCode to statusText; setting one leaves the other unchanged.
     */
    public void setStatusCode(HCITariffStatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setTariffInfoBoxGroupL(List<HCITariffInfoBoxGroup> tariffInfoBoxGroupL) {
        this.tariffInfoBoxGroupL = tariffInfoBoxGroupL;
    }

    public void setTotalPrice(HCITariffPrice totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTrfCtxRecon(String trfCtxRecon) {
        this.trfCtxRecon = trfCtxRecon;
    }

    /**
     * Stores the given list as-is, so a caller that keeps the list and changes it later changes
     * this result too.
     */
    public void setVariantL(List<HCITariffVariant> variantL) {
        this.variantL = variantL;
    }
}
