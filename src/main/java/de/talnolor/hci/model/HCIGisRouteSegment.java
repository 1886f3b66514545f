/*
 * Holds one route segment as HciField-annotated fields with plain getters and setters. Scalar
 * fields start null. The two lists start empty and are returned by reference, and setters store
 * the caller's list as is, so edits made on either side are shared.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;
import java.util.ArrayList;
import java.util.List;

/**
 * One segment of a GIS route: its name, distance, manoeuvre text, icon, the polyline points it spans and its messages and remarks.
 */
public class HCIGisRouteSegment {

    @HciField
    private String name;
    @HciField
    private Integer dist;
    @HciField
    private String manTx;
    @HciField
    private Integer icoX;
    /**
     * Start and end stay null until set, and nothing here checks that polyS is at most polyE.
     */
    @HciField
    private Integer polyS;
    @HciField
    private Integer polyE;
    @HciField
    private List<HCIMessage> msgL = new ArrayList<>();
    /**
     * Each new segment gets its own empty lists, so segments share a list only when a setter
     * passes the same one.
     */
    @HciField
    private List<Integer> rRefL = new ArrayList<>();

    public String getName() {
        return name;
    }

    public Integer getDist() {
        return dist;
    }

    public String getManTx() {
        return manTx;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public Integer getPolyS() {
        return polyS;
    }

    public Integer getPolyE() {
        return polyE;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public List<Integer> getRRefL() {
        return rRefL;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDist(Integer dist) {
        this.dist = dist;
    }

    public void setManTx(String manTx) {
        this.manTx = manTx;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public void setPolyS(Integer polyS) {
        this.polyS = polyS;
    }

    public void setPolyE(Integer polyE) {
        this.polyE = polyE;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public void setRRefL(List<Integer> rRefL) {
        this.rRefL = rRefL;
    }
}
