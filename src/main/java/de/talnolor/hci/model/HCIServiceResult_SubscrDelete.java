/*
 * Holds the reply to a subscription delete: result status, subscription id, user id and technical
 * messages, each set and read through plain accessors.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrDelete extends HCIServiceResult {

    @HciField
    private HCISubscrResultStatus result;

    /**
     * Has no initialiser, unlike the create reply's subscrId, so getSubscrId returns null until
     * setSubscrId runs.
     */
    @HciField
    private Integer subscrId;

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    @HciField
    private String userId;

    public HCIServiceResult_SubscrDelete() {
    }

    public HCISubscrResultStatus getResult() {
        return result;
    }

    public Integer getSubscrId() {
        return subscrId;
    }

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    public String getUserId() {
        return userId;
    }

    public void setResult(@NonNull HCISubscrResultStatus result) {
        this.result = result;
    }

    public void setSubscrId(@NonNull Integer subscrId) {
        this.subscrId = subscrId;
    }

    public void setTechMsgL(List<String> techMsgs) {
        this.techMsgL = techMsgs;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }
}
