/*
 * Holds the reply to a subscription-channel confirm: channel id, user id, result status and
 * technical messages, all exposed through a getter and a setter.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrChannelConfirm extends HCIServiceResult {

    @HciField
    private String channelId;

    @HciField
    private HCISubscrResultStatus result;

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    @HciField
    private String userId;

    public HCIServiceResult_SubscrChannelConfirm() {
    }

    public String getChannelId() {
        return channelId;
    }

    public HCISubscrResultStatus getResult() {
        return result;
    }

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    public String getUserId() {
        return userId;
    }

    public void setChannelId(@NonNull String channelId) {
        this.channelId = channelId;
    }

    public void setResult(@NonNull HCISubscrResultStatus result) {
        this.result = result;
    }

    public void setTechMsgL(List<String> techMsgs) {
        this.techMsgL = techMsgs;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }
}
