/*
 * Holds the reply to a subscription create: subscription details, a result status, a numeric
 * subscription id and technical messages. subscrId starts at 0 and techMsgL starts empty; details
 * and result start null.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrCreate extends HCIServiceResult {

    @HciField
    private HCISubscrDetails details;

    @HciField
    private HCISubscrResultStatus result;

    /**
     * The alias "0" matches the initial value, so an id that was never set reads as 0 rather than
     * null.
     */
    @HciField
    @FieldAlias("0")
    private Integer subscrId = 0;

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    public HCIServiceResult_SubscrCreate() {
    }

    @Nullable
    public HCISubscrDetails getDetails() {
        return details;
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

    public void setDetails(HCISubscrDetails details) {
        this.details = details;
    }

    public void setResult(@NonNull HCISubscrResultStatus result) {
        this.result = result;
    }

    public void setSubscrId(Integer subscrId) {
        this.subscrId = subscrId;
    }

    public void setTechMsgL(List<String> techMsgs) {
        this.techMsgL = techMsgs;
    }
}
