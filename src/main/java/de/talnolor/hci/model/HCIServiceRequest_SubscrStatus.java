/*
 * Bundles a full subscription state for a status request: the target subscription and user ids, a
 * status value, an event history, and the same optional subscription-kind objects, channels,
 * language, external id and nPass that the create request carries. Only baim and channels start
 * non-null. status, subscrId and userId, whose setters are marked non-null, still start null until
 * set. Values flow in through setters and out through getters with no validation or copying.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

/**
 * A request to set the status of a subscription to the respective
 * value.
 */
public class HCIServiceRequest_SubscrStatus extends HCIServiceRequest {

    /**
     * The alias "false" repeats the initial value. A setBaim(null) call overrides it and leaves a
     * null that cannot be unboxed.
     */
    @FieldAlias("false")
    @HciField
    private Boolean baim = false;
    /**
     * Empty list by default. getChannels hands out this same instance, so callers may add channels
     * directly, while setChannels swaps in the caller's list.
     */
    @HciField
    private List<HCISubscrChannel> channels = new ArrayList<>();
    @HciField
    private HCISubscrCon conSubscr;
    @HciField
    private HCISubscrEventHistory eventHistory;
    @HciField
    private String externalId;
    @HciField
    private HCISubscrIntvl intvlSubscr;
    @HciField
    private HCISubscrJourney jnySubscr;
    @HciField
    private String language;
    @HciField
    private Integer nPass;
    @HciField
    private HCISubscrRSS rssSubscr;
    @HciField
    private HCISubscrStatistics statSubscr;
    /**
     * Unlike the update request, this status has no default and stays null until setStatus is
     * called.
     */
    @HciField
    private HCISubscrStatus status;
    @HciField
    private Integer subscrId;
    @HciField
    private String userId;

    public Boolean getBaim() {
        return baim;
    }

    public List<HCISubscrChannel> getChannels() {
        return channels;
    }

    public @Nullable HCISubscrCon getConSubscr() {
        return conSubscr;
    }

    public @Nullable HCISubscrEventHistory getEventHistory() {
        return eventHistory;
    }

    public @Nullable String getExternalId() {
        return externalId;
    }

    public @Nullable HCISubscrIntvl getIntvlSubscr() {
        return intvlSubscr;
    }

    public @Nullable HCISubscrJourney getJnySubscr() {
        return jnySubscr;
    }

    public @Nullable String getLanguage() {
        return language;
    }

    public @Nullable Integer getNPass() {
        return nPass;
    }

    public @Nullable HCISubscrRSS getRssSubscr() {
        return rssSubscr;
    }

    public @Nullable HCISubscrStatistics getStatSubscr() {
        return statSubscr;
    }

    /**
     * Not marked nullable, yet it returns null if setStatus was never called.
     */
    public HCISubscrStatus getStatus() {
        return status;
    }

    public Integer getSubscrId() {
        return subscrId;
    }

    public String getUserId() {
        return userId;
    }

    public void setBaim(Boolean baim) {
        this.baim = baim;
    }

    public void setChannels(List<HCISubscrChannel> channels) {
        this.channels = channels;
    }

    public void setConSubscr(HCISubscrCon conSubscr) {
        this.conSubscr = conSubscr;
    }

    public void setEventHistory(HCISubscrEventHistory eventHistory) {
        this.eventHistory = eventHistory;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setIntvlSubscr(HCISubscrIntvl intvlSubscr) {
        this.intvlSubscr = intvlSubscr;
    }

    public void setJnySubscr(HCISubscrJourney jnySubscr) {
        this.jnySubscr = jnySubscr;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNPass(Integer nPass) {
        this.nPass = nPass;
    }

    public void setRssSubscr(HCISubscrRSS rssSubscr) {
        this.rssSubscr = rssSubscr;
    }

    public void setStatSubscr(HCISubscrStatistics statSubscr) {
        this.statSubscr = statSubscr;
    }

    /**
     * The annotation only informs tools; a null passed here is still stored.
     */
    public void setStatus(@NonNull HCISubscrStatus status) {
        this.status = status;
    }

    public void setSubscrId(@NonNull Integer subscrId) {
        this.subscrId = subscrId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }
}
