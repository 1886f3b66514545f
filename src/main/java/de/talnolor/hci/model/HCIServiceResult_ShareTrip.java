/*
 * Holds a share-trip result with the same three fields and accessors as the share-location result:
 * common, techMsgL and texts.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_ShareTrip extends HCIServiceResult {

    @HciField
    private HCICommon common;

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    /**
     * Starts empty so getTexts is non-null on a new instance; setTexts keeps the caller's list,
     * not a copy.
     */
    @HciField
    private List<HCIShareText> texts = new ArrayList<>();

    public HCIServiceResult_ShareTrip() {
    }

    @Nullable
    public HCICommon getCommon() {
        return common;
    }

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    public List<HCIShareText> getTexts() {
        return texts;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public void setTechMsgL(List<String> techMsgs) {
        this.techMsgL = techMsgs;
    }

    public void setTexts(List<HCIShareText> texts) {
        this.texts = texts;
    }
}
