/*
 * Carries a journey id, user id, optional date and position, a checkIn flag and two location
 * indices as @HciField fields behind plain accessors, with no logic tying them together.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIServiceRequest_CheckInJourneyStore extends HCIServiceRequest {
    /**
     * checkIn has no initializer, unlike the search classes, so it reads back null until
     * setCheckIn stores a value.
     */
    @HciField
    private Boolean checkIn;
    @HciField
    private String date;
    @FieldAlias("-1")
    @HciField
    private Integer aLocIdx = -1;
    @FieldAlias("-1")
    @HciField
    private Integer dLocIdx = -1;
    @HciField
    private String jid;
    @HciField
    private String uId;
    @HciField
    private HCICoord uPos;

    public Integer getALocIdx() {
        return aLocIdx;
    }

    public Boolean getCheckIn() {
        return checkIn;
    }

    public Integer getDLocIdx() {
        return dLocIdx;
    }

    @Nullable
    public String getDate() {
        return date;
    }

    public String getJid() {
        return jid;
    }

    public String getUId() {
        return uId;
    }

    @Nullable
    public HCICoord getUPos() {
        return uPos;
    }

    public void setALocIdx(Integer aLocIdx) {
        this.aLocIdx = aLocIdx;
    }

    public void setCheckIn(@NonNull Boolean checkIn) {
        this.checkIn = checkIn;
    }

    public void setDLocIdx(Integer dLocIdx) {
        this.dLocIdx = dLocIdx;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setJid(@NonNull String jid) {
        this.jid = jid;
    }

    public void setUId(@NonNull String uId) {
        this.uId = uId;
    }

    public void setUPos(HCICoord uPos) {
        this.uPos = uPos;
    }

}
