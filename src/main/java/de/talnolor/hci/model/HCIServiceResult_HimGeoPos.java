/*
 * Holds the same set of fields as HCIServiceResult_HimDetails: an optional HCICommon, the Integer
 * lists edgeRefL, msgRefL and regionRefL, a techMsgL string list and an optional lastUpd string.
 * The two classes share no type beyond HCIServiceResult, so a change to one is not reflected in
 * the other.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_HimGeoPos extends HCIServiceResult {
    @HciField
    private HCICommon common;

    @HciField
    private List<Integer> edgeRefL = new ArrayList<>();

    @HciField
    private List<Integer> msgRefL = new ArrayList<>();

    @HciField
    private List<Integer> regionRefL = new ArrayList<>();

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    @ProfileFeature("DBNETZZUGRADAR.2")
    @HciField
    private String lastUpd;

    /**
     * common starts null, unlike the list fields, which start as empty lists.
     */
    @Nullable
    public HCICommon getCommon() {
        return common;
    }

    public List<Integer> getEdgeRefL() {
        return edgeRefL;
    }

    @Nullable
    public String getLastUpd() {
        return lastUpd;
    }

    public List<Integer> getMsgRefL() {
        return msgRefL;
    }

    public List<Integer> getRegionRefL() {
        return regionRefL;
    }

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public void setEdgeRefL(List<Integer> edgeRefL) {
        this.edgeRefL = edgeRefL;
    }

    public void setLastUpd(String lastUpd) {
        this.lastUpd = lastUpd;
    }

    public void setMsgRefL(List<Integer> msgRefL) {
        this.msgRefL = msgRefL;
    }

    public void setRegionRefL(List<Integer> regionRefL) {
        this.regionRefL = regionRefL;
    }

    public void setTechMsgL(List<String> techMsgL) {
        this.techMsgL = techMsgL;
    }
}
