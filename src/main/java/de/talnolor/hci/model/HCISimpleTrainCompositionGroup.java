/*
 * Holds one group of a simple train composition as a mutable bean with three @HciField properties:
 * two Integer lists and a nullable dest string.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCISimpleTrainCompositionGroup {
    @HciField
    private List<Integer> carL = new ArrayList<Integer>();
    @HciField
    private String dest;
    @HciField
    private List<Integer> liXL = new ArrayList<Integer>();

    public HCISimpleTrainCompositionGroup() {
    }

    public List<Integer> getCarL() {
        return carL;
    }

    @Nullable
    public String getDest() {
        return dest;
    }

    public List<Integer> getLiXL() {
        return liXL;
    }

    public void setCarL(List<Integer> carL) {
        this.carL = carL;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public void setLiXL(List<Integer> liXL) {
        this.liXL = liXL;
    }

}
