/*
 * Carries only the id of the user to delete. It stays null until setUserId is called, and that
 * setter's non-null annotation is not enforced at run time.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

/**
 * Request for deleting a user
 */
public class HCIServiceRequest_SubscrUserDelete extends HCIServiceRequest {

    @HciField
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }
}
