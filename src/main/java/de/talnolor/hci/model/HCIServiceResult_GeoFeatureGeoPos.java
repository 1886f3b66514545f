/*
 * Holds an optional HCICommon, geoFeatures of HCIGeoFeature and techMsgL strings. Both lists start
 * empty and are returned by reference, so a caller that adds to geoFeatures changes this result.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_GeoFeatureGeoPos extends HCIServiceResult {

    @HciField
    private HCICommon common;

    @HciField
    private List<HCIGeoFeature> geoFeatures = new ArrayList<>();

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    /**
     * common is the only field without an initializer, so it alone can be null on a fresh
     * instance.
     */
    @Nullable
    public HCICommon getCommon() {
        return common;
    }

    public List<HCIGeoFeature> getGeoFeatures() {
        return geoFeatures;
    }

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public void setGeoFeatures(List<HCIGeoFeature> geoFeatures) {
        this.geoFeatures = geoFeatures;
    }

    public void setTechMsgL(List<String> techMsgL) {
        this.techMsgL = techMsgL;
    }
}
