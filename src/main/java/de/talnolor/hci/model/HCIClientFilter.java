/*
 * Describes a client filter: a required id, an optional GUI description, a list of options and a
 * persist flag that defaults to false.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIClientFilter {

    /**
     * Filter ID.
     */
    @HciField
    private String fid;

    /**
     * Benutzerschnittstelle für den Filter.
     */
    @HciField
    private HCIClientFilterGui gui;

    /**
     * The options list starts empty; its getter returns the live list and its setter stores the
     * caller's reference.
     */
    @HciField
    private List<HCIClientFilterOption> optL = new ArrayList<>();

    /**
     * The field defaults to false, matching the alias, so a filter is not persistent unless
     * setPersist(true) is called.
     */
    @FieldAlias("false")
    @HciField
    private Boolean persist = false;

    /**
     * Not marked Nullable because setFid requires non-null; a new filter still returns null until
     * then.
     */
    public String getFid() {
        return fid;
    }

    @Nullable
    public HCIClientFilterGui getGui() {
        return gui;
    }

    public List<HCIClientFilterOption> getOptL() {
        return optL;
    }

    public Boolean getPersist() {
        return persist;
    }

    public void setFid(@NonNull String fid) {
        this.fid = fid;
    }

    public void setGui(HCIClientFilterGui gui) {
        this.gui = gui;
    }

    public void setOptL(List<HCIClientFilterOption> optL) {
        this.optL = optL;
    }

    public void setPersist(Boolean persist) {
        this.persist = persist;
    }

}
