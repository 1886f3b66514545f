/*
 * Carries four @HciField string lists, each starting as an empty ArrayList, so the getters return
 * non-null lists until a setter replaces one.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIFareEntity {

    @HciField
    private List<String> ID = new ArrayList<String>();

    @HciField
    private List<String> ON = new ArrayList<String>();

    @HciField
    private List<String> PN = new ArrayList<String>();

    @HciField
    private List<String> XV = new ArrayList<String>();

    /**
     * The getters return the stored lists directly, so callers that modify them change this
     * entity, and the setters keep the given reference without copying it.
     */
    public List<String> getID() {
        return ID;
    }

    public List<String> getON() {
        return ON;
    }

    public List<String> getPN() {
        return PN;
    }

    public List<String> getXV() {
        return XV;
    }

    public void setID(List<String> ID) {
        this.ID = ID;
    }

    public void setON(List<String> ON) {
        this.ON = ON;
    }

    public void setPN(List<String> PN) {
        this.PN = PN;
    }

    public void setXV(List<String> XV) {
        this.XV = XV;
    }
}
