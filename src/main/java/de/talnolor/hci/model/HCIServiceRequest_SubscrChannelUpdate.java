/*
 * Carries one channel object and a user id for a channel update request; both start null and are
 * set and read directly.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

/**
 * A request to change/update a single channel.
 */
public class HCIServiceRequest_SubscrChannelUpdate extends HCIServiceRequest {

    @HciField
    private HCISubscrChannel channel;
    @HciField
    private String userId;

    /**
     * setChannel has no non-null annotation and accepts null, so a request built without calling
     * it returns null here.
     */
    @Nullable
    public HCISubscrChannel getChannel() {
        return channel;
    }

    public String getUserId() {
        return userId;
    }

    public void setChannel(HCISubscrChannel channel) {
        this.channel = channel;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }
}
