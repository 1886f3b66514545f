/*
 * Collects the inputs of a subscription create request as mutable fields: a user id, an optional
 * name, language, external id, tags and channels, two flags, an integer nPass, and one slot for
 * each subscription-kind object (connection, interval, journey, RSS, statistics). Callers fill the
 * object through setters and later code reads it back through the getters; no method here checks
 * combinations, ranges or formats. The two Boolean flags and both lists start non-null, while
 * every other field starts null until set.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

/**
 * Request for creating a new subscription
 */
public class HCIServiceRequest_SubscrCreate extends HCIServiceRequest {

    /**
     * The FieldAlias value "false" repeats this flag's initial value.
     */
    @FieldAlias("false")
    @HciField
    private Boolean baim = false;
    /**
     * Starts as an empty ArrayList so getChannels can be appended to without a null check;
     * setChannels replaces the reference outright, and passing null there makes getChannels return
     * null.
     */
    @HciField
    private List<HCISubscrChannel> channels = new ArrayList<>();
    @HciField
    private HCISubscrCon conSubscr;
    @HciField
    private String externalId;
    @FieldAlias("false")
    @HciField
    private Boolean getDetails = false;
    @HciField
    private HCISubscrIntvl intvlSubscr;
    @HciField
    private HCISubscrJourney jnySubscr;
    @HciField
    private String language;
    /**
     * Boxed Integer with no default: null until setNPass is called, so unboxing to int before that
     * throws NullPointerException.
     */
    @HciField
    private Integer nPass;
    @HciField
    private String name;
    @HciField
    private HCISubscrRSS rssSubscr;
    @HciField
    private HCISubscrStatistics statSubscr;
    @HciField
    private List<String> tagL = new ArrayList<>();
    @HciField
    private String userId;

    /**
     * Boxed type: setBaim(null) overrides the false default, after which unboxing this result
     * throws NullPointerException.
     */
    public Boolean getBaim() {
        return baim;
    }

    /**
     * Returns the field itself, not a copy, so adding to the returned list changes this request.
     */
    public List<HCISubscrChannel> getChannels() {
        return channels;
    }

    public @Nullable HCISubscrCon getConSubscr() {
        return conSubscr;
    }

    public @Nullable String getExternalId() {
        return externalId;
    }

    public Boolean getGetDetails() {
        return getDetails;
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

    public @Nullable String getName() {
        return name;
    }

    public @Nullable HCISubscrRSS getRssSubscr() {
        return rssSubscr;
    }

    public @Nullable HCISubscrStatistics getStatSubscr() {
        return statSubscr;
    }

    /**
     * Same live list as the field; tags added to it become part of the request.
     */
    public List<String> getTagL() {
        return tagL;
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

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setGetDetails(Boolean getDetails) {
        this.getDetails = getDetails;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setRssSubscr(HCISubscrRSS rssSubscr) {
        this.rssSubscr = rssSubscr;
    }

    public void setStatSubscr(HCISubscrStatistics statSubscr) {
        this.statSubscr = statSubscr;
    }

    public void setTagL(List<String> tagL) {
        this.tagL = tagL;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }
}
