/*
 * Carries a subscription result with its channels, journey filters and station pairs as mutable
 * HciField fields, with plain getters and setters as its only behaviour. The three lists start
 * empty, baim starts false and regExtId starts at 0, so a new object reads no null for these until
 * a setter stores one.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrResultStatistics {
    /**
     * The FieldAlias text matches the initial value false, so both give the same default.
     */
    @FieldAlias("false")
    @HciField
    private Boolean baim = false;
    @HciField
    private List<HCISubscrChannel> channels = new ArrayList<>();
    @HciField
    private String externalId;
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    @HciField
    private String language;
    /**
     * Starts at 0, the same value as its FieldAlias text; being boxed, it still accepts null
     * through setRegExtId.
     */
    @FieldAlias("0")
    @HciField
    private Integer regExtId = 0;
    @HciField
    private List<HCISubscrStationPair> stPairL = new ArrayList<>();
    @HciField
    private HCISubscrStatus status;
    @HciField
    private Integer subscrId;

    public Boolean getBaim() {
        return baim;
    }

    public List<HCISubscrChannel> getChannels() {
        return channels;
    }

    @Nullable
    public String getExternalId() {
        return externalId;
    }

    /**
     * Returns the live list, not a copy; getChannels and getStPairL behave the same way.
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    @Nullable
    public String getLanguage() {
        return language;
    }

    public Integer getRegExtId() {
        return regExtId;
    }

    public List<HCISubscrStationPair> getStPairL() {
        return stPairL;
    }

    public HCISubscrStatus getStatus() {
        return status;
    }

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setBaim(Boolean baim) {
        this.baim = baim;
    }

    public void setChannels(List<HCISubscrChannel> channels) {
        this.channels = channels;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRegExtId(Integer regExtId) {
        this.regExtId = regExtId;
    }

    public void setStPairL(List<HCISubscrStationPair> stPairL) {
        this.stPairL = stPairL;
    }

    public void setStatus(@NonNull HCISubscrStatus status) {
        this.status = status;
    }

    /**
     * The Integer is boxed, so a null passed here despite NonNull is stored, and unboxing it later
     * would throw NullPointerException.
     */
    public void setSubscrId(@NonNull Integer subscrId) {
        this.subscrId = subscrId;
    }
}
