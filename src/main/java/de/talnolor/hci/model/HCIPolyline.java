package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * A polyline of the common data: coordinates encoded as text (latitude, longitude pairs in
 * 1e-5 degrees, in the given encoding) and the number of values per point.
 */
public class HCIPolyline {

    @HciField
    private String crdEncYX;
    @HciField
    private HCIPolylineEncoding type = HCIPolylineEncoding.GPA;
    @HciField
    private Integer dim = 2;

    public String getCrdEncYX() {
        return crdEncYX;
    }

    public HCIPolylineEncoding getType() {
        return type;
    }

    public Integer getDim() {
        return dim;
    }

    public void setCrdEncYX(String crdEncYX) {
        this.crdEncYX = crdEncYX;
    }

    public void setType(HCIPolylineEncoding type) {
        this.type = type;
    }

    public void setDim(Integer dim) {
        this.dim = dim;
    }
}
