/*
 * Holds two filter lists, an id and a geographic area for an HCIServiceRequest subtype, together
 * with four aliased switches that the constructor sets to their alias values. pid, rect and ring
 * stay null until set, and the lists start empty and are shared by reference. Any getter or setter
 * may be called in any order.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyTree extends HCIServiceRequest {

    /**
     * Two separate filter lists. Each starts empty, and each is returned by its getter without
     * copying.
     */
    @HciField
    private List<HCIHimFilter> himFltrL = new ArrayList<>();
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    @HciField
    private String pid;
    @HciField
    private HCIGeoRect rect;
    @HciField
    private HCIGeoRing ring;
    /**
     * The alias is -1, and the constructor stores the same value.
     */
    @FieldAlias("-1")
    @HciField
    private Integer getChilds;
    @FieldAlias("true")
    @HciField
    private Boolean getHIM;
    @FieldAlias("false")
    @HciField
    private Boolean getParent;
    @FieldAlias("true")
    @HciField
    private Boolean getStatus;

    /**
     * After construction, getGetChilds() returns -1, getGetHIM() and getGetStatus() return true,
     * and getGetParent() returns false.
     */
    public HCIServiceRequest_JourneyTree() {
        this.getChilds = -1;
        this.getHIM = Boolean.TRUE;
        this.getParent = Boolean.FALSE;
        this.getStatus = Boolean.TRUE;
    }

    public Integer getGetChilds() {
        return getChilds;
    }

    public Boolean getGetHIM() {
        return getHIM;
    }

    public Boolean getGetParent() {
        return getParent;
    }

    public Boolean getGetStatus() {
        return getStatus;
    }

    public List<HCIHimFilter> getHimFltrL() {
        return himFltrL;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    @Nullable
    public String getPid() {
        return pid;
    }

    @Nullable
    public HCIGeoRect getRect() {
        return rect;
    }

    @Nullable
    public HCIGeoRing getRing() {
        return ring;
    }

    public void setGetChilds(Integer getChilds) {
        this.getChilds = getChilds;
    }

    public void setGetHIM(Boolean getHIM) {
        this.getHIM = getHIM;
    }

    public void setGetParent(Boolean getParent) {
        this.getParent = getParent;
    }

    public void setGetStatus(Boolean getStatus) {
        this.getStatus = getStatus;
    }

    /**
     * Replaces the list reference outright. The old list is no longer held, and a null argument
     * makes getHimFltrL return null.
     */
    public void setHimFltrL(List<HCIHimFilter> himFltrL) {
        this.himFltrL = himFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    public void setRing(HCIGeoRing ring) {
        this.ring = ring;
    }
}
