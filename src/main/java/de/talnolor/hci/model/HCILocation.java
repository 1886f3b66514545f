package de.talnolor.hci.model;

import app.talnolor.HciField;
import java.util.ArrayList;
import java.util.List;

/**
 * A location (stop, address or point of interest) as the server knows it: its id (lid), name, external id, coordinate, product classes and its messages and remarks.
 */
public class HCILocation {

    @HciField
    private String lid;
    @HciField
    private String name;
    @HciField
    private String extId;
    @HciField
    private HCICoord crd;
    @HciField
    private Integer pCls;
    @HciField
    private List<HCIMessage> msgL = new ArrayList<>();
    @HciField
    private List<Integer> rRefL = new ArrayList<>();
    /** S stop, A address, P point of interest, C coordinate. */
    @HciField
    private String type;
    /** Distance in metres from the centre of a search by position. */
    @HciField
    private Integer dist;

    public String getLid() {
        return lid;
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

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public List<Integer> getRRefL() {
        return rRefL;
    }

    public void setLid(String lid) {
        this.lid = lid;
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

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public void setRRefL(List<Integer> rRefL) {
        this.rRefL = rRefL;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getDist() {
        return dist;
    }

    public void setDist(Integer dist) {
        this.dist = dist;
    }
}
