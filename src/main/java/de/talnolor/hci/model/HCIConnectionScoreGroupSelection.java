/*
 * Holds one selectable entry with a bit index, an icon index and a name, each optional and null
 * until its setter runs.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCIConnectionScoreGroupSelection {
    @HciField
    private Integer bitIdx;

    @HciField
    private Integer icoX;

    @HciField
    private String name;

    /**
     * Returns null when the value was never set, since the field has no initial value.
     */
    @Nullable
    public Integer getBitIdx() {
        return bitIdx;
    }

    @Nullable
    public Integer getIcoX() {
        return icoX;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setBitIdx(Integer bitIdx) {
        this.bitIdx = bitIdx;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public void setName(String name) {
        this.name = name;
    }

}
