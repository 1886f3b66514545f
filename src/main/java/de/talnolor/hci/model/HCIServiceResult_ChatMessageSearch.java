/*
 * Result holder for a chat message search with three @HciField lists: chat messages, techMsgL
 * strings and users. Each starts empty, so a getter returns null only if its setter was given
 * null; getters return the live lists and setters replace them without copying.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_ChatMessageSearch extends HCIServiceResult {
    @HciField
    private List<HCIChatMessage> msgL = new ArrayList<>();

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    @HciField
    private List<HCIUser> userL = new ArrayList<>();

    public List<HCIChatMessage> getMsgL() {
        return msgL;
    }

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    public List<HCIUser> getUserL() {
        return userL;
    }

    public void setMsgL(List<HCIChatMessage> msgL) {
        this.msgL = msgL;
    }

    public void setTechMsgL(List<String> techMsgL) {
        this.techMsgL = techMsgL;
    }

    public void setUserL(List<HCIUser> userL) {
        this.userL = userL;
    }
}
