/*
 * Holds only a result status and technical messages for the send-details reply of a subscription
 * channel.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrChannelSendDetails extends HCIServiceResult {

    @HciField
    private HCISubscrResultStatus result;

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    public HCIServiceResult_SubscrChannelSendDetails() {
    }

    /**
     * Returns null on a new instance, since result is set only by setResult.
     */
    public HCISubscrResultStatus getResult() {
        return result;
    }

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    public void setResult(@NonNull HCISubscrResultStatus result) {
        this.result = result;
    }

    public void setTechMsgL(List<String> techMsgs) {
        this.techMsgL = techMsgs;
    }
}
