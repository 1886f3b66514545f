/*
 * Carries the inputs of a location search: a query string, six Boolean switches, a result cap, a
 * location filter list and two scroll fields for paging. The switches and the cap start at values
 * that each @FieldAlias repeats as text, and getEntrypoints is the only switch on by default. The
 * other fields start null or empty. Getters and setters only read and replace fields, with no
 * checks.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LocSearch extends HCIServiceRequest {

    @HciField
    private String query;

    /**
     * Each alias string in this class copies the initializer of its field, for example "500" for
     * maxLoc, so changing one without the other leaves them out of step.
     */
    @FieldAlias(value="false")
    @HciField()
    private Boolean getAttributes = false;

    @FieldAlias(value="true")
    @HciField()
    private Boolean getEntrypoints = true;

    @FieldAlias(value="false")
    @HciField()
    private Boolean getInfotexts = false;

    @FieldAlias(value="false")
    @HciField()
    private Boolean getPOIs = false;

    @FieldAlias(value="false")
    @HciField()
    private Boolean getProducts = false;

    @FieldAlias(value="false")
    @HciField()
    private Boolean getStops = false;

    /**
     * Because the field is a boxed Integer, setMaxLoc(null) is accepted, and the field then holds
     * null instead of 500.
     */
    @FieldAlias(value="500")
    @HciField()
    private Integer maxLoc = 500;

    /**
     * The getter hands out this live list, so filters can be appended without setLocFltrL, which
     * swaps in the caller's own list instead.
     */
    @HciField()
    private List<HCILocationFilter> locFltrL = new ArrayList<>();

    @HciField()
    private String scrollCtx;

    @HciField()
    private Integer scrollSize;

    public Boolean getGetAttributes() {
        return getAttributes;
    }

    public Boolean getGetEntrypoints() {
        return getEntrypoints;
    }

    public Boolean getGetInfotexts() {
        return getInfotexts;
    }

    public Boolean getGetPOIs() {
        return getPOIs;
    }

    public Boolean getGetProducts() {
        return getProducts;
    }

    public Boolean getGetStops() {
        return getStops;
    }

    public List<HCILocationFilter> getLocFltrL() {
        return locFltrL;
    }

    public Integer getMaxLoc() {
        return maxLoc;
    }

    public @Nullable String getQuery() {
        return query;
    }

    public @Nullable String getScrollCtx() {
        return scrollCtx;
    }

    public @Nullable Integer getScrollSize() {
        return scrollSize;
    }

    public void setGetAttributes(Boolean getAttributes) {
        this.getAttributes = getAttributes;
    }

    public void setGetEntrypoints(Boolean getEntrypoints) {
        this.getEntrypoints = getEntrypoints;
    }

    public void setGetInfotexts(Boolean getInfotexts) {
        this.getInfotexts = getInfotexts;
    }

    public void setGetPOIs(Boolean getPOIs) {
        this.getPOIs = getPOIs;
    }

    public void setGetProducts(Boolean getProducts) {
        this.getProducts = getProducts;
    }

    public void setGetStops(Boolean getStops) {
        this.getStops = getStops;
    }

    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        this.locFltrL = locFltrL;
    }

    public void setMaxLoc(Integer maxLoc) {
        this.maxLoc = maxLoc;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setScrollCtx(String scrollCtx) {
        this.scrollCtx = scrollCtx;
    }

    public void setScrollSize(Integer scrollSize) {
        this.scrollSize = scrollSize;
    }
}
