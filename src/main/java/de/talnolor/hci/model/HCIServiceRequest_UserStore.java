/*
 * Request holder wrapping a single @HciField user, which stays null until setUser is called with a
 * non-null value.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

public class HCIServiceRequest_UserStore extends HCIServiceRequest {
    @HciField
    private HCIUser user;

    public HCIUser getUser() {
        return user;
    }

    public void setUser(@NonNull HCIUser user) {
        this.user = user;
    }
}
