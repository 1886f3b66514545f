/*
 * Request holder for a tariff search: arr and dep locations, date and time strings, a fare group,
 * a trfCtx string, optional ticket data, and lists of tariff filters and vias, each field marked
 * @HciField. The two lists start empty rather than null and singleTicket starts true, so a new
 * request already has those values; every other field is null until its setter runs. Two fields
 * carry the same @ProfileFeature list.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_TariffSearch extends HCIServiceRequest {
    @HciField
    private HCILocation arr;

    @HciField
    private HCILocation dep;

    @HciField
    private String fareGroup;

    @ProfileFeature({"RMV.10", "RMV.11", "RMV.12"})
    @HciField
    private String getRmvSortKeysForDistributionChannel;

    @HciField
    private String purchaseDate;

    @ProfileFeature({"RMV.10", "RMV.11", "RMV.12"})
    @HciField
    private HCIRmvTicketData rmvTicketData;

    @FieldAlias("true")
    @HciField
    private Boolean singleTicket = true;

    @HciField
    private String travelDate;

    @HciField
    private String travelTime;

    @HciField
    private String trfCtx;

    /**
     * getTrfFilterL returns this live list, so callers can add filters to it directly instead of
     * building a new list and calling the setter.
     */
    @HciField
    private List<HCITariffFilter> trfFilterL = new ArrayList<>();

    @HciField
    private List<HCITariffVia> viaL = new ArrayList<>();

    @Nullable
    public HCILocation getArr() {
        return arr;
    }

    @Nullable
    public HCILocation getDep() {
        return dep;
    }

    @Nullable
    public String getFareGroup() {
        return fareGroup;
    }

    @Nullable
    public String getGetRmvSortKeysForDistributionChannel() {
        return getRmvSortKeysForDistributionChannel;
    }

    @Nullable
    public String getPurchaseDate() {
        return purchaseDate;
    }

    @Nullable
    public HCIRmvTicketData getRmvTicketData() {
        return rmvTicketData;
    }

    public Boolean getSingleTicket() {
        return singleTicket;
    }

    @Nullable
    public String getTravelDate() {
        return travelDate;
    }

    @Nullable
    public String getTravelTime() {
        return travelTime;
    }

    @Nullable
    public String getTrfCtx() {
        return trfCtx;
    }

    public List<HCITariffFilter> getTrfFilterL() {
        return trfFilterL;
    }

    public List<HCITariffVia> getViaL() {
        return viaL;
    }

    public void setArr(HCILocation arr) {
        this.arr = arr;
    }

    public void setDep(HCILocation dep) {
        this.dep = dep;
    }

    public void setFareGroup(String fareGroup) {
        this.fareGroup = fareGroup;
    }

    public void setGetRmvSortKeysForDistributionChannel(String getRmvSortKeysForDistributionChannel) {
        this.getRmvSortKeysForDistributionChannel = getRmvSortKeysForDistributionChannel;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setRmvTicketData(HCIRmvTicketData rmvTicketData) {
        this.rmvTicketData = rmvTicketData;
    }

    public void setSingleTicket(Boolean singleTicket) {
        this.singleTicket = singleTicket;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    public void setTravelTime(String travelTime) {
        this.travelTime = travelTime;
    }

    public void setTrfCtx(String trfCtx) {
        this.trfCtx = trfCtx;
    }

    /**
     * Stores the given reference without copying it or checking for null, so passing null drops
     * the empty default and getTrfFilterL then returns null; setViaL behaves the same way.
     */
    public void setTrfFilterL(List<HCITariffFilter> trfFilterL) {
        this.trfFilterL = trfFilterL;
    }

    public void setViaL(List<HCITariffVia> viaL) {
        this.viaL = viaL;
    }
}
