/*
 * Holds one date string as an @HciField; setDate requires a non-null value, but the field is null
 * until it is called.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

public class HCISubscrBadServiceDay {
    @HciField
    private String date;

    public HCISubscrBadServiceDay() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(@NonNull String date) {
        this.date = date;
    }
}
