/*
 * Holds the reply to a subscription-channel delete, with the same three fields as the create
 * reply: channel, result status and technical messages.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrChannelDelete extends HCIServiceResult {

    @HciField
    private HCISubscrChannel channel;

    @HciField
    private HCISubscrResultStatus result;

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    public HCIServiceResult_SubscrChannelDelete() {
    }

    @Nullable
    public HCISubscrChannel getChannel() {
        return channel;
    }

    public HCISubscrResultStatus getResult() {
        return result;
    }

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    public void setChannel(HCISubscrChannel channel) {
        this.channel = channel;
    }

    public void setResult(@NonNull HCISubscrResultStatus result) {
        this.result = result;
    }

    public void setTechMsgL(List<String> techMsgs) {
        this.techMsgL = techMsgs;
    }
}
