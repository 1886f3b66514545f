/*
 * Holds one RSS subscription result as mutable fields, each marked HciField, with getters and
 * setters as its only behaviour; nothing here checks or derives a value.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrResultRSS {
    /**
     * Starts as an empty list, so getChannels never returns null unless setChannels is given null.
     */
    @HciField
    private List<HCISubscrChannel> channels = new ArrayList<>();
    @HciField
    private String externalId;
    @HciField
    private String language;
    @HciField
    private String rssAddress;
    @HciField
    private HCISubscrStatus status;
    @HciField
    private Integer subscrId;

    /**
     * Returns the stored list itself, not a copy, so callers that add or remove entries change
     * this object.
     */
    public List<HCISubscrChannel> getChannels() {
        return channels;
    }

    @Nullable
    public String getExternalId() {
        return externalId;
    }

    @Nullable
    public String getLanguage() {
        return language;
    }

    @Nullable
    public String getRssAddress() {
        return rssAddress;
    }

    public HCISubscrStatus getStatus() {
        return status;
    }

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setChannels(List<HCISubscrChannel> channels) {
        this.channels = channels;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRssAddress(String rssAddress) {
        this.rssAddress = rssAddress;
    }

    /**
     * NonNull is a lint hint only: a null passed here is stored, and status stays null until this
     * runs.
     */
    public void setStatus(@NonNull HCISubscrStatus status) {
        this.status = status;
    }

    public void setSubscrId(@NonNull Integer subscrId) {
        this.subscrId = subscrId;
    }
}
