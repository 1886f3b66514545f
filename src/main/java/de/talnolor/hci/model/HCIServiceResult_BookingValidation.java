/*
 * Result holder with the same two @HciField fields as the other booking results: data, which is
 * null until set, and techMsgL, an empty list by default whose getter returns the live list.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_BookingValidation extends HCIServiceResult {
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
