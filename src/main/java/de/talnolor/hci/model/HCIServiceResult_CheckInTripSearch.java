/*
 * Carries an optional HCICommon, conL holding HCIConnection entries, and techMsgL strings. The two
 * lists start empty, and the setters replace them with the given list without copying.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_CheckInTripSearch extends HCIServiceResult {
    @HciField
    private HCICommon common;

    @HciField
    private List<HCIConnection> conL = new ArrayList<>();

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    /**
     * common starts null since it has no initializer, so read it only after a null check.
     */
    @Nullable
    public HCICommon getCommon() {
        return common;
    }

    public List<HCIConnection> getConL() {
        return conL;
    }

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public void setConL(List<HCIConnection> conL) {
        this.conL = conL;
    }

    public void setTechMsgL(List<String> techMsgL) {
        this.techMsgL = techMsgL;
    }
}
