/*
 * Holds a struct-graph result: a common block, a list of integer edge references, a geographic
 * rectangle and technical messages, each exposed through a getter and a setter with no logic in
 * between.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_StructGraph extends HCIServiceResult {

    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private HCICommon common;

    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private List<Integer> edgeRefL = new ArrayList<>();

    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private HCIGeoRect rect;

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    public HCIServiceResult_StructGraph() {
    }

    @Nullable
    public HCICommon getCommon() {
        return common;
    }

    public List<Integer> getEdgeRefL() {
        return edgeRefL;
    }

    /**
     * Null until setRect stores a rectangle, since the field has no initialiser.
     */
    @Nullable
    public HCIGeoRect getRect() {
        return rect;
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

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    public void setTechMsgL(List<String> techMsgs) {
        this.techMsgL = techMsgs;
    }
}
