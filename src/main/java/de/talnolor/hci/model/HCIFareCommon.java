/*
 * Wraps one @HciField list of HCIFareEntity that starts empty, with a getter that returns the
 * stored list itself and a setter that replaces it.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIFareCommon {

    @HciField
    private List<HCIFareEntity> FEL = new ArrayList<HCIFareEntity>();

    public List<HCIFareEntity> getFEL() {
        return FEL;
    }

    public void setFEL(List<HCIFareEntity> FEL) {
        this.FEL = FEL;
    }
}
