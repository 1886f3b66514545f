/*
 * Names the subscription to delete by an integer id and its user by a string id. Both start null,
 * and only the setters carry non-null annotations.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

/**
 * Request for the deletion of a notification subscription.
 */
public class HCIServiceRequest_SubscrDelete extends HCIServiceRequest {

    @HciField
    private Integer subscrId;
    @HciField
    private String userId;

    public Integer getSubscrId() {
        return subscrId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The annotation does not stop a null at run time, so getSubscrId can still return null and
     * fail when unboxed.
     */
    public void setSubscrId(@NonNull Integer subscrId) {
        this.subscrId = subscrId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }
}
