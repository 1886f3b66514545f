/*
 * Forms a tree of booking groups: each group holds its own booking objects, vehicles and
 * description strings, plus child groups in BOGL. Four Boolean flags (ALT, COMB, OPT, SEQ) default
 * to false and four lists default to empty. P, PRC, trfCtx and type stay null until set. Code that
 * gathers every HCIBookingObj has to descend recursively through BOGL.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIBookingObjGroup {

    /**
     * The field defaults to false, matching the alias; COMB, OPT and SEQ follow the same pattern.
     */
    @FieldAlias("false")
    @HciField
    private Boolean ALT = false;

    /**
     * Each child is itself an HCIBookingObjGroup with its own BOGL, so nesting can go to any depth
     * the data supplies.
     */
    @HciField
    private List<HCIBookingObjGroup> BOGL = new ArrayList<>();

    @HciField
    private List<HCIBookingObj> BOL = new ArrayList<>();

    @HciField
    private List<HCIBookingVehicle> BVL = new ArrayList<>();

    @FieldAlias("false")
    @HciField
    private Boolean COMB = false;

    @HciField
    private List<String> DESCR = new ArrayList<>();

    @FieldAlias("false")
    @HciField
    private Boolean OPT = false;

    @HciField
    private String P;

    @HciField
    private HCIFarePrice PRC;

    @FieldAlias("false")
    @HciField
    private Boolean SEQ = false;

    @HciField
    private String trfCtx;

    @HciField
    private String type;

    public Boolean getALT() {
        return ALT;
    }

    /**
     * The getter returns the live child list, and adding to it attaches a subgroup to this group.
     */
    public List<HCIBookingObjGroup> getBOGL() {
        return BOGL;
    }

    public List<HCIBookingObj> getBOL() {
        return BOL;
    }

    public List<HCIBookingVehicle> getBVL() {
        return BVL;
    }

    public Boolean getCOMB() {
        return COMB;
    }

    /**
     * DESCR starts empty rather than null, so callers can join or loop over it without a null
     * check.
     */
    public List<String> getDESCR() {
        return DESCR;
    }

    public Boolean getOPT() {
        return OPT;
    }

    @Nullable
    public String getP() {
        return P;
    }

    @Nullable
    public HCIFarePrice getPRC() {
        return PRC;
    }

    public Boolean getSEQ() {
        return SEQ;
    }

    @Nullable
    public String getTrfCtx() {
        return trfCtx;
    }

    @Nullable
    public String getType() {
        return type;
    }

    public void setALT(Boolean ALT) {
        this.ALT = ALT;
    }

    public void setBOGL(List<HCIBookingObjGroup> BOGL) {
        this.BOGL = BOGL;
    }

    public void setBOL(List<HCIBookingObj> BOL) {
        this.BOL = BOL;
    }

    public void setBVL(List<HCIBookingVehicle> BVL) {
        this.BVL = BVL;
    }

    public void setCOMB(Boolean COMB) {
        this.COMB = COMB;
    }

    public void setDESCR(List<String> DESCR) {
        this.DESCR = DESCR;
    }

    public void setOPT(Boolean OPT) {
        this.OPT = OPT;
    }

    public void setP(String p) {
        this.P = p;
    }

    public void setPRC(HCIFarePrice PRC) {
        this.PRC = PRC;
    }

    public void setSEQ(Boolean SEQ) {
        this.SEQ = SEQ;
    }

    public void setTrfCtx(String trfCtx) {
        this.trfCtx = trfCtx;
    }

    public void setType(String type) {
        this.type = type;
    }

}
