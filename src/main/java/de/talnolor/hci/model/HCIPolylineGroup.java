package de.talnolor.hci.model;

import app.talnolor.HciField;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of polylines (indices into the common polyline list) that together draw one path.
 */
public class HCIPolylineGroup {

    @HciField
    private List<Integer> polyXL = new ArrayList<>();

    public List<Integer> getPolyXL() {
        return polyXL;
    }

    public void setPolyXL(List<Integer> polyXL) {
        this.polyXL = polyXL;
    }
}
