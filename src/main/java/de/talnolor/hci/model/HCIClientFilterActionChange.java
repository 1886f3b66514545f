/*
 * Holds one change entry of a filter action: an index, an optional gui and option, and an optional
 * option index, each with a plain getter and setter.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCIClientFilterActionChange {

    @HciField
    private Integer cFltrX;

    @HciField
    private HCIClientFilterGui gui;

    @HciField
    private HCIClientFilterOption opt;

    @HciField
    private Integer optX;

    /**
     * cFltrX has no initial value and stays null until setCFltrX is called, so this getter can
     * return null on a fresh object.
     */
    public Integer getCFltrX() {
        return cFltrX;
    }

    @Nullable
    public HCIClientFilterGui getGui() {
        return gui;
    }

    @Nullable
    public HCIClientFilterOption getOpt() {
        return opt;
    }

    @Nullable
    public Integer getOptX() {
        return optX;
    }

    public void setCFltrX(@NonNull Integer cFltrX) {
        this.cFltrX = cFltrX;
    }

    public void setGui(HCIClientFilterGui gui) {
        this.gui = gui;
    }

    public void setOpt(HCIClientFilterOption opt) {
        this.opt = opt;
    }

    public void setOptX(Integer optX) {
        this.optX = optX;
    }

}
