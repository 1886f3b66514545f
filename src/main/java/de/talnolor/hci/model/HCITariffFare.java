/*
 * Holds one fare entry as a mutable bean with no logic beyond a getter and setter for each field.
 * No value is checked or derived. Every field carries @HciField. Most fields start null. The three
 * lists start as empty ArrayLists, and the seven Boolean flags marked @FieldAlias("false") start
 * as false. Several fields also carry @ProfileFeature, which names the profile identifiers each is
 * tied to. A fare keeps its tickets in ticketL and is itself collected in HCITariffFareSet's
 * fareL.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCITariffFare {

    @HciField
    private String addData;

    @HciField
    private String addHint;

    @HciField
    private String bookStatus;

    /**
     * Starts as an empty list rather than null, so a freshly built fare can be iterated at once.
     * This holds only until setCFltrDataL stores something else, since that setter accepts any
     * reference, including null.
     */
    @HciField
    private List<HCIClientFilterData> cFltrDataL = new ArrayList<>();

    @FieldAlias("false")
    @HciField
    private Boolean circa = false;

    @HciField
    private String desc;

    @HciField
    private String descOverv;

    @HciField
    private String dtl;

    @HciField
    private HCIExternalContent extCont;

    @HciField
    private String fSecId;

    @HciField
    private Integer fStopRefX;

    @HciField
    @ProfileFeature({"DB.R22.04.a", "DB.R22.08.a"})
    private Boolean fahrrad;

    @HciField
    private HCITariffFilterProps filterProps;

    @FieldAlias("false")
    @HciField
    @ProfileFeature({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private Boolean hasCity = false;

    @HciField
    private Integer icoX;

    @HciField
    private HCIExternalContent infoExt;

    @FieldAlias("false")
    @HciField
    private Boolean isBookable = false;

    @FieldAlias("false")
    @HciField
    private Boolean isFromPrice = false;

    @FieldAlias("false")
    @HciField
    private Boolean isPartPrice = false;

    @FieldAlias("false")
    @HciField
    @ProfileFeature({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private Boolean isUpsell = false;

    @HciField
    private List<HCIMessage> msgL = new ArrayList<>();

    @HciField
    private String name;

    @HciField
    private HCITariffPrice price;

    @HciField
    @ProfileFeature({"DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private String retDesc;

    @HciField
    @ProfileFeature({"DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private String retDescOverv;

    /**
     * This plain nullable Integer is kept apart from the price object. Nothing here relates it to
     * price, and nothing checks it for sign or range.
     */
    @HciField
    @ProfileFeature({"DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private Integer retPrice;

    @FieldAlias("false")
    @HciField
    @ProfileFeature({"DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private Boolean retPriceIsCompletePrice = false;

    @HciField
    private String tSecId;

    @HciField
    private Integer tStopRefX;

    @HciField
    @ProfileFeature({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private String targetCtx;

    /**
     * The tickets belonging to this fare. It starts empty, and getTicketL hands out this same
     * list, so adding to the returned list changes the fare.
     */
    @HciField
    private List<HCITariffTicket> ticketL = new ArrayList<>();

    @HciField
    private String verbundName;

    public @Nullable String getAddData() {
        return addData;
    }

    public @Nullable String getAddHint() {
        return addHint;
    }

    public @Nullable String getBookStatus() {
        return bookStatus;
    }

    /**
     * Returns the stored list itself, not a copy. It is non-null on a new object, but it can be
     * null after setCFltrDataL(null).
     */
    public List<HCIClientFilterData> getCFltrDataL() {
        return cFltrDataL;
    }

    public Boolean getCirca() {
        return circa;
    }

    public @Nullable String getDesc() {
        return desc;
    }

    public @Nullable String getDescOverv() {
        return descOverv;
    }

    public @Nullable String getDtl() {
        return dtl;
    }

    public @Nullable HCIExternalContent getExtCont() {
        return extCont;
    }

    public @Nullable String getFSecId() {
        return fSecId;
    }

    public @Nullable Integer getFStopRefX() {
        return fStopRefX;
    }

    /**
     * Returns null when no value was ever set, because fahrrad has no initial value.
     */
    public @Nullable Boolean getFahrrad() {
        return fahrrad;
    }

    public @Nullable HCITariffFilterProps getFilterProps() {
        return filterProps;
    }

    public Boolean getHasCity() {
        return hasCity;
    }

    public @Nullable Integer getIcoX() {
        return icoX;
    }

    public @Nullable HCIExternalContent getInfoExt() {
        return infoExt;
    }

    public Boolean getIsBookable() {
        return isBookable;
    }

    public Boolean getIsFromPrice() {
        return isFromPrice;
    }

    public Boolean getIsPartPrice() {
        return isPartPrice;
    }

    public Boolean getIsUpsell() {
        return isUpsell;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public @Nullable String getName() {
        return name;
    }

    public @Nullable HCITariffPrice getPrice() {
        return price;
    }

    public @Nullable String getRetDesc() {
        return retDesc;
    }

    public @Nullable String getRetDescOverv() {
        return retDescOverv;
    }

    public @Nullable Integer getRetPrice() {
        return retPrice;
    }

    public Boolean getRetPriceIsCompletePrice() {
        return retPriceIsCompletePrice;
    }

    public @Nullable String getTSecId() {
        return tSecId;
    }

    public @Nullable Integer getTStopRefX() {
        return tStopRefX;
    }

    public @Nullable String getTargetCtx() {
        return targetCtx;
    }

    public List<HCITariffTicket> getTicketL() {
        return ticketL;
    }

    public @Nullable String getVerbundName() {
        return verbundName;
    }

    public void setAddData(String value) {
        this.addData = value;
    }

    public void setAddHint(String value) {
        this.addHint = value;
    }

    public void setBookStatus(String value) {
        this.bookStatus = value;
    }

    /**
     * Replaces the whole list reference. The list passed in is stored as is, so later changes the
     * caller makes to it show up in this fare.
     */
    public void setCFltrDataL(List<HCIClientFilterData> value) {
        this.cFltrDataL = value;
    }

    /**
     * Accepts null with no check. Passing null overwrites the false default, so getCirca no longer
     * returns a non-null value.
     */
    public void setCirca(Boolean value) {
        this.circa = value;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

    public void setDescOverv(String value) {
        this.descOverv = value;
    }

    public void setDtl(String value) {
        this.dtl = value;
    }

    public void setExtCont(HCIExternalContent value) {
        this.extCont = value;
    }

    public void setFSecId(String value) {
        this.fSecId = value;
    }

    public void setFStopRefX(Integer value) {
        this.fStopRefX = value;
    }

    public void setFahrrad(Boolean value) {
        this.fahrrad = value;
    }

    public void setFilterProps(HCITariffFilterProps value) {
        this.filterProps = value;
    }

    public void setHasCity(Boolean value) {
        this.hasCity = value;
    }

    public void setIcoX(Integer value) {
        this.icoX = value;
    }

    public void setInfoExt(HCIExternalContent value) {
        this.infoExt = value;
    }

    public void setIsBookable(Boolean value) {
        this.isBookable = value;
    }

    public void setIsFromPrice(Boolean value) {
        this.isFromPrice = value;
    }

    public void setIsPartPrice(Boolean value) {
        this.isPartPrice = value;
    }

    public void setIsUpsell(Boolean value) {
        this.isUpsell = value;
    }

    /**
     * Stores the given list directly. The empty list this field started with is discarded, not
     * merged.
     */
    public void setMsgL(List<HCIMessage> value) {
        this.msgL = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setPrice(HCITariffPrice value) {
        this.price = value;
    }

    public void setRetDesc(String value) {
        this.retDesc = value;
    }

    public void setRetDescOverv(String value) {
        this.retDescOverv = value;
    }

    public void setRetPrice(Integer value) {
        this.retPrice = value;
    }

    public void setRetPriceIsCompletePrice(Boolean value) {
        this.retPriceIsCompletePrice = value;
    }

    public void setTSecId(String value) {
        this.tSecId = value;
    }

    public void setTStopRefX(Integer value) {
        this.tStopRefX = value;
    }

    public void setTargetCtx(String value) {
        this.targetCtx = value;
    }

    /**
     * Replaces the ticket list outright. Callers that still hold the old list from getTicketL keep
     * a list the fare no longer uses.
     */
    public void setTicketL(List<HCITariffTicket> value) {
        this.ticketL = value;
    }

    public void setVerbundName(String value) {
        this.verbundName = value;
    }

}
