/*
 * Keeps one techMsgL list of strings, created empty, so readers can iterate it immediately; the
 * setter may replace it with any list, including null.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_FeedbackStore extends HCIServiceResult {
    @HciField
    private List<String> techMsgL = new ArrayList<>();

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    public void setTechMsgL(List<String> techMsgL) {
        this.techMsgL = techMsgL;
    }
}
