/*
 * Holds an HCIGeoRing, @NonNull on its setter, and a getAffPoly flag as @HciField fields with
 * plain accessors.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIServiceRequest_GraphGeoPos extends HCIServiceRequest {
    @HciField
    private HCIGeoRing ring;
    @HciField
    @FieldAlias("false")
    private Boolean getAffPoly = false;

    public Boolean getGetAffPoly() {
        return getAffPoly;
    }

    public HCIGeoRing getRing() {
        return ring;
    }

    public void setGetAffPoly(Boolean getAffPoly) {
        this.getAffPoly = getAffPoly;
    }

    public void setRing(@NonNull HCIGeoRing ring) {
        this.ring = ring;
    }

}
