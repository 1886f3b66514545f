/*
 * Holds one condition entry of a filter action. Its fields match the change entry one for one: an
 * index, an optional gui, an optional option and an optional option index, each kept as given.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCIClientFilterActionCondition {

    @HciField
    private Integer cFltrX;

    @HciField
    private HCIClientFilterGui gui;

    @HciField
    private HCIClientFilterOption opt;

    @HciField
    private Integer optX;

    /**
     * Returns null until setCFltrX has been called, because the field has no initializer.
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
