/*
 * A mutable holder of one request type and three integer lists, each field marked @HciField and
 * read and written through a plain getter and setter.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;
import java.util.ArrayList;
import java.util.List;

/**
 * One request the server derived from a one-field search input: its type and the locations (indices into the common location list).
 */
public class HCIOneFieldSearchRequest {

    /**
     * type has no default and stays null until setType is called.
     */
    @HciField
    private HCIOneFieldSearchRequestType type;
    /**
     * All three lists start as empty ArrayLists, so their getters return non-null unless a setter
     * stores null; each setter keeps the caller's list reference, so later changes to that list
     * show through here.
     */
    @HciField
    private List<Integer> depLocRefL = new ArrayList<>();
    @HciField
    private List<Integer> arrLocRefL = new ArrayList<>();
    @HciField
    private List<Integer> viaLocRefL = new ArrayList<>();

    public HCIOneFieldSearchRequestType getType() {
        return type;
    }

    public List<Integer> getDepLocRefL() {
        return depLocRefL;
    }

    public List<Integer> getArrLocRefL() {
        return arrLocRefL;
    }

    public List<Integer> getViaLocRefL() {
        return viaLocRefL;
    }

    public void setType(HCIOneFieldSearchRequestType type) {
        this.type = type;
    }

    public void setDepLocRefL(List<Integer> depLocRefL) {
        this.depLocRefL = depLocRefL;
    }

    public void setArrLocRefL(List<Integer> arrLocRefL) {
        this.arrLocRefL = arrLocRefL;
    }

    public void setViaLocRefL(List<Integer> viaLocRefL) {
        this.viaLocRefL = viaLocRefL;
    }
}
