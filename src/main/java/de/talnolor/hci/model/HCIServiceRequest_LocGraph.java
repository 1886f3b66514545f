/*
 * Holds the parameters of a location-graph request: a date, three lists (journey filters, location
 * filters, locations), a graph type and four Boolean switches, each tagged @HciField. The getters
 * return the stored references and the setters replace them without checks. The lists start empty
 * and the type starts at RT_GRAPH.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LocGraph extends HCIServiceRequest {
    @HciField
    private String date;
    /**
     * findAequivalent and getPasslist start false, and getInAndOut and getProductStartEndInfo
     * start true, each matching its alias.
     */
    @HciField
    @FieldAlias("false")
    private Boolean findAequivalent = false;
    @HciField
    @FieldAlias("true")
    private Boolean getInAndOut = true;
    @HciField
    @FieldAlias("false")
    private Boolean getPasslist = false;
    @HciField
    @FieldAlias("true")
    private Boolean getProductStartEndInfo = true;
    /**
     * The three lists start as empty ArrayLists, so their getters are non-null until a setter
     * stores null, and they return the live lists for in-place edits.
     */
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    @HciField
    private List<HCILocationFilter> locFltrL = new ArrayList<>();
    @HciField
    private List<HCILocation> locL = new ArrayList<>();
    /**
     * The alias "RT_GRAPH" names the HCILocGraphType constant the field starts with.
     */
    @HciField
    @FieldAlias("RT_GRAPH")
    private HCILocGraphType type = HCILocGraphType.RT_GRAPH;

    @Nullable
    public String getDate() {
        return date;
    }

    public Boolean getFindAequivalent() {
        return findAequivalent;
    }

    public Boolean getGetInAndOut() {
        return getInAndOut;
    }

    public Boolean getGetPasslist() {
        return getPasslist;
    }

    public Boolean getGetProductStartEndInfo() {
        return getProductStartEndInfo;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public List<HCILocationFilter> getLocFltrL() {
        return locFltrL;
    }

    public List<HCILocation> getLocL() {
        return locL;
    }

    public HCILocGraphType getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFindAequivalent(Boolean findAequivalent) {
        this.findAequivalent = findAequivalent;
    }

    public void setGetInAndOut(Boolean getInAndOut) {
        this.getInAndOut = getInAndOut;
    }

    public void setGetPasslist(Boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    public void setGetProductStartEndInfo(Boolean getProductStartEndInfo) {
        this.getProductStartEndInfo = getProductStartEndInfo;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        this.locFltrL = locFltrL;
    }

    public void setLocL(@NonNull List<HCILocation> locL) {
        this.locL = locL;
    }

    public void setType(HCILocGraphType type) {
        this.type = type;
    }
}
