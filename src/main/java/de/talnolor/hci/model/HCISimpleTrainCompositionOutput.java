/*
 * Pairs an optional leaving direction with an Integer list, both @HciField properties.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCISimpleTrainCompositionOutput {
    @HciField
    private HCISimpleTrainCompositionLeavingDirection dir;
    @HciField
    private List<Integer> groupL = new ArrayList<Integer>();

    public HCISimpleTrainCompositionOutput() {
    }

    @Nullable
    public HCISimpleTrainCompositionLeavingDirection getDir() {
        return dir;
    }

    public List<Integer> getGroupL() {
        return groupL;
    }

    public void setDir(HCISimpleTrainCompositionLeavingDirection dir) {
        this.dir = dir;
    }

    public void setGroupL(List<Integer> groupL) {
        this.groupL = groupL;
    }

}
