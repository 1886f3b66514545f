/*
 * A plain holder of four serialized values: a list of HCIMessage, two Integer bounds polyS and
 * polyE, and a list of Integer references.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIAnnotationSegment {

    /**
     * Both lists start empty, so their getters return a usable list until a setter replaces it.
     * The getters hand out the live list, so changes made through them alter this object.
     */
    @HciField
    private List<HCIMessage> msgL = new ArrayList<>();

    @HciField
    private Integer polyE;

    @HciField
    private Integer polyS;

    @HciField
    private List<Integer> rRefL = new ArrayList<>();

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public Integer getPolyE() {
        return polyE;
    }

    public Integer getPolyS() {
        return polyS;
    }

    public List<Integer> getRRefL() {
        return rRefL;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public void setPolyE(@NonNull Integer polyE) {
        this.polyE = polyE;
    }

    public void setPolyS(@NonNull Integer polyS) {
        this.polyS = polyS;
    }

    public void setRRefL(List<Integer> rRefL) {
        this.rRefL = rRefL;
    }

}
