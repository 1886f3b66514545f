/*
 * Holds an optional HCICommon, a graphMatchL list of HCIGraphMatch and a techMsgL string list. The
 * lists start empty, and both getters return the stored list itself rather than a copy.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_GraphGeoPos extends HCIServiceResult {

    @HciField
    private HCICommon common;

    @HciField
    private List<HCIGraphMatch> graphMatchL = new ArrayList<>();

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    /**
     * common alone lacks an initializer, so a new instance reports null here.
     */
    @Nullable
    public HCICommon getCommon() {
        return common;
    }

    public List<HCIGraphMatch> getGraphMatchL() {
        return graphMatchL;
    }

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public void setGraphMatchL(List<HCIGraphMatch> graphMatchL) {
        this.graphMatchL = graphMatchL;
    }

    public void setTechMsgL(List<String> techMsgL) {
        this.techMsgL = techMsgL;
    }
}
