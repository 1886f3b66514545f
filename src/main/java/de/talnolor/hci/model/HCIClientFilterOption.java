/*
 * Describes one filter option: a list of Integer references, an optional gui, an include or
 * exclude mode, two flags and an optional value. The initializer sets the list, mode and flags, so
 * only gui and val start null.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIClientFilterOption {

    @HciField
    private List<Integer> cFltrRefL;

    @HciField
    private HCIClientFilterGui gui;

    /**
     * The alias text is the same as the INC mode that the initializer assigns.
     */
    @FieldAlias("INC")
    @HciField
    private HCIClientFilterMode mode;

    @FieldAlias("false")
    @HciField
    private Boolean req;

    @FieldAlias("false")
    @HciField
    private Boolean set;

    @HciField
    private String val;

    {
        // Runs before any constructor body: an empty list, INC mode and both flags false, so a
        // fresh option has no null in these four fields.
        cFltrRefL = new ArrayList<>();
        mode = HCIClientFilterMode.INC;
        req = false;
        set = false;
    }

    /**
     * Hands out the live list; changes made by the caller are seen by this object.
     */
    public List<Integer> getCFltrRefL() {
        return cFltrRefL;
    }

    @Nullable
    public HCIClientFilterGui getGui() {
        return gui;
    }

    public HCIClientFilterMode getMode() {
        return mode;
    }

    /**
     * Boxed Boolean: after setReq(null) this returns null, and unboxing it in an if statement
     * would throw NullPointerException.
     */
    public Boolean getReq() {
        return req;
    }

    public Boolean getSet() {
        return set;
    }

    @Nullable
    public String getVal() {
        return val;
    }

    /**
     * Stores the reference as given, so a null here later comes back from getCFltrRefL instead of
     * the empty list.
     */
    public void setCFltrRefL(List<Integer> cFltrRefL) {
        this.cFltrRefL = cFltrRefL;
    }

    public void setGui(HCIClientFilterGui gui) {
        this.gui = gui;
    }

    public void setMode(HCIClientFilterMode mode) {
        this.mode = mode;
    }

    public void setReq(Boolean req) {
        this.req = req;
    }

    public void setSet(Boolean set) {
        this.set = set;
    }

    public void setVal(String val) {
        this.val = val;
    }

}
