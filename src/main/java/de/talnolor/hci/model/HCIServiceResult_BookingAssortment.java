/*
 * Result holder with a nullable booking result and a techMsgL string list, both @HciField; it
 * names its superclass by fully qualified name within its own package and matches
 * HCIServiceResult_BookingData field for field.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_BookingAssortment extends de.talnolor.hci.model.HCIServiceResult {
    @HciField
    private HCIBookingResult data;

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    @Nullable
    public HCIBookingResult getData() {
        return data;
    }

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    public void setData(HCIBookingResult data) {
        this.data = data;
    }

    public void setTechMsgL(List<String> techMsgL) {
        this.techMsgL = techMsgL;
    }
}
