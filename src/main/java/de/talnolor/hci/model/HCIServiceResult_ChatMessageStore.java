/*
 * Holds one field, techMsgL, a list of strings that starts empty and is exposed through a plain
 * getter and a setter that replaces it.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_ChatMessageStore extends HCIServiceResult {
    @HciField
    private List<String> techMsgL = new ArrayList<>();

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    public void setTechMsgL(List<String> techMsgL) {
        this.techMsgL = techMsgL;
    }
}
