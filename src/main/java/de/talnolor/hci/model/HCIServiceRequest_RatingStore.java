/*
 * Wraps one rating for a store request; it stays null until setRating is called, whose argument is
 * marked @NonNull.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

public class HCIServiceRequest_RatingStore extends HCIServiceRequest {

    @HciField
    private HCIRating rating;

    public HCIRating getRating() {
        return this.rating;
    }

    public void setRating(@NonNull HCIRating rating) {
        this.rating = rating;
    }
}
