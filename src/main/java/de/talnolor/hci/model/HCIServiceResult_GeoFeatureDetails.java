/*
 * Holds a single HCIGeoFeature together with an optional HCICommon and the techMsgL list.
 * geoFeature and common start null, while techMsgL starts as an empty list.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_GeoFeatureDetails extends HCIServiceResult {

    @HciField
    private HCICommon common;

    @HciField
    private HCIGeoFeature geoFeature;

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    @Nullable
    public HCICommon getCommon() {
        return common;
    }

    /**
     * Returns null when no geoFeature was assigned, so callers must check before reading it.
     */
    @Nullable
    public HCIGeoFeature getGeoFeature() {
        return geoFeature;
    }

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public void setGeoFeature(HCIGeoFeature geoFeature) {
        this.geoFeature = geoFeature;
    }

    public void setTechMsgL(List<String> techMsgL) {
        this.techMsgL = techMsgL;
    }
}
