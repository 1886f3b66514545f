/*
 * Holds date, time, user id, period and checkIn for a trip search as @HciField fields with plain
 * accessors; only period has a default.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIServiceRequest_CheckInTripSearch extends HCIServiceRequest {
    @HciField
    private String date;
    @HciField
    private String time;
    @HciField
    private String uId;
    /**
     * Declared with no initializer, unlike the journey and location searches that start at true,
     * so it is null until setCheckIn is called.
     */
    @HciField
    private Boolean checkIn;
    @FieldAlias("-1")
    @HciField
    private Integer period = -1;

    public Boolean getCheckIn() {
        return checkIn;
    }

    @Nullable
    public String getDate() {
        return date;
    }

    public Integer getPeriod() {
        return period;
    }

    @Nullable
    public String getTime() {
        return time;
    }

    @Nullable
    public String getUId() {
        return uId;
    }

    public void setCheckIn(@NonNull Boolean checkIn) {
        this.checkIn = checkIn;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

}
