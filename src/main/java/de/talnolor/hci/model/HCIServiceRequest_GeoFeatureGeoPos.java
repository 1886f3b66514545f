/*
 * Holds the parameters of a geo feature query as @HciField fields with plain accessors: a filter
 * list, geo, type and validity selections, a query string, zoom, provider and maxResults. No field
 * has a @FieldAlias, and only the list has a starting value.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_GeoFeatureGeoPos extends HCIServiceRequest {
    /**
     * The list starts empty and the getter returns it live, so callers can append filters;
     * setLocFltrL replaces it with whatever reference it is given.
     */
    @HciField
    private List<HCILocationFilter> locFltrL = new ArrayList<>();
    @HciField
    private HCIGeoSelection geoSelect;
    @HciField
    private HCIGeoFeatureTypeSelection typeSelect;
    @HciField
    private HCIGeoFeatureValiditySelection validity;
    @HciField
    private String query;
    @HciField
    private Integer zoom;
    @HciField
    private String provider;
    /**
     * A boxed Integer with no default, so null when unset; no bound is enforced on it here.
     */
    @HciField
    private Integer maxResults;

    @Nullable
    public HCIGeoSelection getGeoSelect() {
        return geoSelect;
    }

    public List<HCILocationFilter> getLocFltrL() {
        return locFltrL;
    }

    @Nullable
    public Integer getMaxResults() {
        return maxResults;
    }

    @Nullable
    public String getProvider() {
        return provider;
    }

    @Nullable
    public String getQuery() {
        return query;
    }

    @Nullable
    public HCIGeoFeatureTypeSelection getTypeSelect() {
        return typeSelect;
    }

    @Nullable
    public HCIGeoFeatureValiditySelection getValidity() {
        return validity;
    }

    @Nullable
    public Integer getZoom() {
        return zoom;
    }

    public void setGeoSelect(HCIGeoSelection geoSelect) {
        this.geoSelect = geoSelect;
    }

    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        this.locFltrL = locFltrL;
    }

    public void setMaxResults(Integer maxResults) {
        this.maxResults = maxResults;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setTypeSelect(HCIGeoFeatureTypeSelection typeSelect) {
        this.typeSelect = typeSelect;
    }

    public void setValidity(HCIGeoFeatureValiditySelection validity) {
        this.validity = validity;
    }

    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }

}
