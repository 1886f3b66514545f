/*
 * Holds an optional HCICommon with a locL list of HCILocation and a techMsgL string list. Both
 * lists are created empty and handed out by reference, so changes made through a getter alter this
 * result.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_CheckInLocationSearch extends HCIServiceResult {
    @HciField
    private HCICommon common;

    @HciField
    private List<HCILocation> locL = new ArrayList<>();

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    /**
     * Returns null until common is assigned, because the field has no default value, so callers
     * must check before use.
     */
    @Nullable
    public HCICommon getCommon() {
        return common;
    }

    public List<HCILocation> getLocL() {
        return locL;
    }

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }

    public void setTechMsgL(List<String> techMsgL) {
        this.techMsgL = techMsgL;
    }
}
