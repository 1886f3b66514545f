/*
 * Gathers the data for creating a subscription user: available and chosen channel lists, a
 * getDetails flag, a hysteresis object, language, pause begin and end strings, and a user id. Both
 * lists start empty and the flag starts false; the rest start null. Unlike the other user requests
 * here, the user id getter is marked nullable and its setter has no non-null annotation, so a
 * create request may leave the id unset.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

/**
 * Request for creating a new user
 */
public class HCIServiceRequest_SubscrUserCreate extends HCIServiceRequest {

    /**
     * Two separate lists, each a fresh ArrayList per instance. Their getters return these
     * instances, so adding through one leaves the other unchanged.
     */
    @HciField
    private List<HCISubscrChannel> availableChannels = new ArrayList<>();
    @HciField
    private List<HCISubscrChannel> channels = new ArrayList<>();
    @FieldAlias("false")
    @HciField
    private Boolean getDetails = false;
    @HciField
    private HCISubscrHysteresisCon hysteresis;
    @HciField
    private String language;
    /**
     * Pause begin and end are plain strings with no format or order check here, and either can be
     * set without the other.
     */
    @HciField
    private String pauseBegin;
    @HciField
    private String pauseEnd;
    @HciField
    private String userId;

    public List<HCISubscrChannel> getAvailableChannels() {
        return availableChannels;
    }

    public List<HCISubscrChannel> getChannels() {
        return channels;
    }

    /**
     * Boxed flag: a null set through setGetDetails throws when unboxed here.
     */
    public Boolean getGetDetails() {
        return getDetails;
    }

    public @Nullable HCISubscrHysteresisCon getHysteresis() {
        return hysteresis;
    }

    public @Nullable String getLanguage() {
        return language;
    }

    public @Nullable String getPauseBegin() {
        return pauseBegin;
    }

    public @Nullable String getPauseEnd() {
        return pauseEnd;
    }

    public @Nullable String getUserId() {
        return userId;
    }

    public void setAvailableChannels(List<HCISubscrChannel> availableChannels) {
        this.availableChannels = availableChannels;
    }

    public void setChannels(List<HCISubscrChannel> channels) {
        this.channels = channels;
    }

    public void setGetDetails(Boolean getDetails) {
        this.getDetails = getDetails;
    }

    public void setHysteresis(HCISubscrHysteresisCon hysteresis) {
        this.hysteresis = hysteresis;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPauseBegin(String pauseBegin) {
        this.pauseBegin = pauseBegin;
    }

    public void setPauseEnd(String pauseEnd) {
        this.pauseEnd = pauseEnd;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
