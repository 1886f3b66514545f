/*
 * Holds the keys of a subscription details request: a subscription id and user id, whose setters
 * are marked non-null, plus an optional channel id, an events-from string and a channel type.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

/**
 * Request for notification details
 */
public class HCIServiceRequest_SubscrDetails extends HCIServiceRequest {

    /**
     * Unlike the other fields, the channel type starts as UNDEF rather than null, and the
     * FieldAlias value repeats that constant's name. setChannelType accepts null, which replaces
     * this default.
     */
    @FieldAlias("UNDEF")
    @HciField
    private HCISubscrChannelType channelType = HCISubscrChannelType.UNDEF;
    @HciField
    private String channelId;
    @HciField
    private String eventsFrom;
    @HciField
    private Integer subscrId;
    @HciField
    private String userId;

    public @Nullable String getChannelId() {
        return channelId;
    }

    public HCISubscrChannelType getChannelType() {
        return channelType;
    }

    public @Nullable String getEventsFrom() {
        return eventsFrom;
    }

    /**
     * Returns null until setSubscrId is called, and auto-unboxing that null to int throws
     * NullPointerException.
     */
    public Integer getSubscrId() {
        return subscrId;
    }

    public String getUserId() {
        return userId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelType(HCISubscrChannelType channelType) {
        this.channelType = channelType;
    }

    public void setEventsFrom(String eventsFrom) {
        this.eventsFrom = eventsFrom;
    }

    public void setSubscrId(@NonNull Integer subscrId) {
        this.subscrId = subscrId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }
}
