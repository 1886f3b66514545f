/*
 * Result holder pairing a booking result, null until setData runs, with a techMsgL string list
 * that starts empty; the setter stores whatever list reference it receives, null included.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_BookingData extends HCIServiceResult {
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
