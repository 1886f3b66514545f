package de.talnolor.hci.model;

import app.talnolor.HciField;
import java.util.ArrayList;
import java.util.List;

/**
 * A location (stop, address, point of interest or coordinate) as the server knows it: its id (lid), type letter (S, A, P, C), name, external id, coordinate, product classes and the products serving it, distance from a searched position (m) and its messages and remarks.
 */
public class HCILocation {

    @HciField
    private String lid;
    @HciField
    private String type;
    @HciField
    private String name;
    @HciField
    private String extId;
    @HciField
    private HCICoord crd;
    @HciField
    private Integer pCls;
    @HciField
    private Integer dist;
    @HciField
    private List<HCIMessage> msgL = new ArrayList<>();
    @HciField
    private List<Integer> rRefL = new ArrayList<>();
    @HciField
    private List<Integer> pRefL = new ArrayList<>();

    public String getLid() {
        return lid;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getExtId() {
        return extId;
    }

    public HCICoord getCrd() {
        return crd;
    }

    public Integer getPCls() {
        return pCls;
    }

    public Integer getDist() {
        return dist;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public List<Integer> getRRefL() {
        return rRefL;
    }

    /** The products (lines) serving the location, as indexes into the common product list. */
    public List<Integer> getPRefL() {
        return pRefL;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void setCrd(HCICoord crd) {
        this.crd = crd;
    }

    public void setPCls(Integer pCls) {
        this.pCls = pCls;
    }

    public void setDist(Integer dist) {
        this.dist = dist;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public void setRRefL(List<Integer> rRefL) {
        this.rRefL = rRefL;
    }
}
