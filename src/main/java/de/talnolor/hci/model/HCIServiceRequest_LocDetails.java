/*
 * Holds the parameters of a location-details request: the locations to look up in locL, a date and
 * time, an optional HCITariffRequest, two integer settings and ten Boolean switches that choose
 * which extra data to ask for, each tagged @HciField. The getters return the stored references and
 * the setters replace them, with no validation. Four switches start true (attributes, HIM, icons,
 * products) and six start false, with each @FieldAlias text matching its initial value.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LocDetails extends HCIServiceRequest {
    @HciField
    private String date;
    /**
     * Each switch is a Boolean wrapper, so a setter call with null leaves it null, and a caller
     * that unboxes the getter result would then hit a NullPointerException.
     */
    @HciField
    @FieldAlias("true")
    private Boolean getAttributes = true;
    @HciField
    @FieldAlias("false")
    private Boolean getEvents = false;
    @HciField
    @FieldAlias("true")
    private Boolean getHIM = true;
    @HciField
    @FieldAlias("true")
    private Boolean getIcons = true;
    @HciField
    @FieldAlias("false")
    private Boolean getInfoGrids = false;
    @HciField
    @FieldAlias("false")
    private Boolean getInfotexts = false;
    @HciField
    @FieldAlias("true")
    private Boolean getProducts = true;
    @HciField
    @FieldAlias("false")
    private Boolean getRoutes = false;
    @HciField
    @FieldAlias("false")
    private Boolean getTariff = false;
    @HciField
    @FieldAlias("false")
    private Boolean getWeatherInfo = false;
    /**
     * Starts as an empty ArrayList; getLocL() returns this live list, so locations can be added in
     * place without calling setLocL.
     */
    @HciField
    private List<HCILocation> locL = new ArrayList<>();
    /**
     * Both period and zoom start at -1, the same as their alias; as Integer wrappers they can also
     * be set to null.
     */
    @HciField
    @FieldAlias("-1")
    private Integer period = -1;
    @HciField
    private String time;
    @HciField
    private HCITariffRequest trfReq;
    @HciField
    @FieldAlias("-1")
    private Integer zoom = -1;

    @Nullable
    public String getDate() {
        return date;
    }

    public Boolean getGetAttributes() {
        return getAttributes;
    }

    public Boolean getGetEvents() {
        return getEvents;
    }

    public Boolean getGetHIM() {
        return getHIM;
    }

    public Boolean getGetIcons() {
        return getIcons;
    }

    public Boolean getGetInfoGrids() {
        return getInfoGrids;
    }

    public Boolean getGetInfotexts() {
        return getInfotexts;
    }

    public Boolean getGetProducts() {
        return getProducts;
    }

    public Boolean getGetRoutes() {
        return getRoutes;
    }

    public Boolean getGetTariff() {
        return getTariff;
    }

    public Boolean getGetWeatherInfo() {
        return getWeatherInfo;
    }

    public List<HCILocation> getLocL() {
        return locL;
    }

    public Integer getPeriod() {
        return period;
    }

    @Nullable
    public String getTime() {
        return time;
    }

    @Nullable
    public HCITariffRequest getTrfReq() {
        return trfReq;
    }

    public Integer getZoom() {
        return zoom;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGetAttributes(Boolean getAttributes) {
        this.getAttributes = getAttributes;
    }

    public void setGetEvents(Boolean getEvents) {
        this.getEvents = getEvents;
    }

    public void setGetHIM(Boolean getHIM) {
        this.getHIM = getHIM;
    }

    public void setGetIcons(Boolean getIcons) {
        this.getIcons = getIcons;
    }

    public void setGetInfoGrids(Boolean getInfoGrids) {
        this.getInfoGrids = getInfoGrids;
    }

    public void setGetInfotexts(Boolean getInfotexts) {
        this.getInfotexts = getInfotexts;
    }

    public void setGetProducts(Boolean getProducts) {
        this.getProducts = getProducts;
    }

    public void setGetRoutes(Boolean getRoutes) {
        this.getRoutes = getRoutes;
    }

    public void setGetTariff(Boolean getTariff) {
        this.getTariff = getTariff;
    }

    public void setGetWeatherInfo(Boolean getWeatherInfo) {
        this.getWeatherInfo = getWeatherInfo;
    }

    public void setLocL(@NonNull List<HCILocation> locL) {
        this.locL = locL;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTrfReq(HCITariffRequest trfReq) {
        this.trfReq = trfReq;
    }

    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }
}
