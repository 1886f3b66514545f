/*
 * Holds a reconCtx string, user id, optional HCICoord and checkIn flag as @HciField fields, set
 * and read through plain accessors.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCIServiceRequest_CheckInTripStore extends HCIServiceRequest {
    @HciField
    private Boolean checkIn;
    @HciField
    private String reconCtx;
    @HciField
    private String uId;
    @HciField
    private HCICoord uPos;

    public Boolean getCheckIn() {
        return checkIn;
    }

    public String getReconCtx() {
        return reconCtx;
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

    public void setReconCtx(@NonNull String reconCtx) {
        this.reconCtx = reconCtx;
    }

    public void setUId(@NonNull String uId) {
        this.uId = uId;
    }

    public void setUPos(HCICoord uPos) {
        this.uPos = uPos;
    }

}
