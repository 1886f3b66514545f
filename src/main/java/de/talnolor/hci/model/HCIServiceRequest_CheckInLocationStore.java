/*
 * Holds a location id, user id, optional date and position, and a checkIn flag as @HciField fields
 * read and written through plain accessors.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCIServiceRequest_CheckInLocationStore extends HCIServiceRequest {
    @HciField
    private Boolean checkIn;
    @HciField
    private String date;
    @HciField
    private String lid;
    @HciField
    private String uId;
    @HciField
    private HCICoord uPos;

    public Boolean getCheckIn() {
        return checkIn;
    }

    @Nullable
    public String getDate() {
        return date;
    }

    public String getLid() {
        return lid;
    }

    public String getUId() {
        return uId;
    }

    @Nullable
    public HCICoord getUPos() {
        return uPos;
    }

    public void setCheckIn(@NonNull Boolean checkIn) {
        this.checkIn = checkIn;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLid(@NonNull String lid) {
        this.lid = lid;
    }

    public void setUId(@NonNull String uId) {
        this.uId = uId;
    }

    public void setUPos(HCICoord uPos) {
        this.uPos = uPos;
    }

}
