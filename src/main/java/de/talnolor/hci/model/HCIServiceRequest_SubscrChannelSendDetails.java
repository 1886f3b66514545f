/*
 * Holds the two values of a channel send-details request, an address and a channel type. Each
 * starts null and is read and written through a plain getter and setter pair with no checks.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

/**
 * A request to send details of a single channel.
 */
public class HCIServiceRequest_SubscrChannelSendDetails extends HCIServiceRequest {

    @HciField
    private String address;
    @HciField
    private HCISubscrChannelType channelType;

    public String getAddress() {
        return address;
    }

    public HCISubscrChannelType getChannelType() {
        return channelType;
    }

    public void setAddress(@NonNull String address) {
        this.address = address;
    }

    public void setChannelType(@NonNull HCISubscrChannelType channelType) {
        this.channelType = channelType;
    }
}
