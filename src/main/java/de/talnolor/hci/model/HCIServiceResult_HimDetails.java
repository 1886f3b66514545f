/*
 * Holds an optional HCICommon, three lists of Integer values (edgeRefL, msgRefL, regionRefL), a
 * techMsgL string list and an optional lastUpd string. Every list starts empty and is returned by
 * reference, while common and lastUpd start null. Each field carries @HciField, and lastUpd also
 * carries a @ProfileFeature annotation.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_HimDetails extends HCIServiceResult {

    @HciField
    private HCICommon common;

    /**
     * The three Integer lists are independent; nothing here requires them to have equal sizes or
     * matching positions.
     */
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

    @Nullable
    public HCICommon getCommon() {
        return common;
    }

    public List<Integer> getEdgeRefL() {
        return edgeRefL;
    }

    /**
     * May return null, since lastUpd has no default value.
     */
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
