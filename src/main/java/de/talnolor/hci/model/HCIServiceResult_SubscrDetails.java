/*
 * Holds the reply to a subscription-details request: the details object, a result status and
 * technical messages, exposed through plain getters and setters.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrDetails extends HCIServiceResult {

    @HciField
    private HCISubscrDetails details;

    @HciField
    private HCISubscrResultStatus result;

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    public HCIServiceResult_SubscrDetails() {
    }

    @Nullable
    public HCISubscrDetails getDetails() {
        return details;
    }

    /**
     * Returns null on a new instance, since result has no initialiser and only setResult fills it.
     */
    public HCISubscrResultStatus getResult() {
        return result;
    }

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    public void setDetails(HCISubscrDetails details) {
        this.details = details;
    }

    public void setResult(@NonNull HCISubscrResultStatus result) {
        this.result = result;
    }

    public void setTechMsgL(List<String> techMsgs) {
        this.techMsgL = techMsgs;
    }
}
