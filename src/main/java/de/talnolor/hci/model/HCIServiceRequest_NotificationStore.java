/*
 * Wraps a single notification to be stored. The field starts null, so getNotification returns null
 * until setNotification is called.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

public class HCIServiceRequest_NotificationStore extends HCIServiceRequest {

    @HciField()
    private HCINotification notification;

    public HCINotification getNotification() {
        return notification;
    }

    public void setNotification(@NonNull HCINotification notification) {
        this.notification = notification;
    }
}
