/*
 * Holds a date, period and two optional shapes, an HCIGeoRect and an HCIGeoRing, as @HciField
 * fields with plain accessors.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIServiceRequest_EventLocGeoPos extends HCIServiceRequest {
    @HciField
    private String date;
    /**
     * rect and ring are set independently; nothing here makes them exclusive or demands either
     * one, so both may be null or both set.
     */
    @HciField
    private HCIGeoRect rect;
    @HciField
    private HCIGeoRing ring;
    @FieldAlias("-1")
    @HciField
    private Integer period = -1;

    @Nullable
    public String getDate() {
        return date;
    }

    public Integer getPeriod() {
        return period;
    }

    @Nullable
    public HCIGeoRect getRect() {
        return rect;
    }

    @Nullable
    public HCIGeoRing getRing() {
        return ring;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    public void setRing(HCIGeoRing ring) {
        this.ring = ring;
    }

}
