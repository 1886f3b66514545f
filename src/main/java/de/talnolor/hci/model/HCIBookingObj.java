/*
 * A flat serialized record of twenty fields, some scalars and some nested fare objects. Four
 * fields carry initial values: FD is -1, FF is true, NUM is 1 and CLD is an empty list. The
 * getters for those four carry no Nullable mark, and the other fifteen getters all do. No setter
 * checks its argument.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIBookingObj {

    /**
     * The field starts at -1, which the alias repeats, so getFD returns -1 rather than null when
     * nothing was assigned.
     */
    @FieldAlias("-1")
    @HciField
    private Integer FD = -1;

    /**
     * The field starts true, matching the alias.
     */
    @FieldAlias("true")
    @HciField
    private Boolean FF = true;

    @HciField
    private String FS;

    @HciField
    private Integer FO;

    @HciField
    private String P;

    @HciField
    private HCIFarePrice PRC;

    @HciField
    private HCIFareToken TK;

    @HciField
    private String VT;

    @HciField
    private Integer LVL;

    @HciField
    private String CS;

    @HciField
    private Integer CT;

    @HciField
    private Integer PRD;

    @HciField
    private String PCR;

    /**
     * The field starts as an empty list, so getCLD is safe to iterate on a new object. The same
     * list instance is shared with callers.
     */
    @HciField
    private List<HCIOperatorShare> CLD = new ArrayList<>();

    @HciField
    private HCISpatialFareValidity SV;

    @HciField
    private HCITemporalFareValidity TV;

    @HciField
    private HCIFareProperties FP;

    @HciField
    private Integer DV;

    /**
     * The field starts at 1, as the alias states; a record built without setNUM reports 1.
     */
    @FieldAlias("1")
    @HciField
    private Integer NUM = 1;

    public List<HCIOperatorShare> getCLD() {
        return CLD;
    }

    @Nullable
    public String getCS() {
        return CS;
    }

    @Nullable
    public Integer getCT() {
        return CT;
    }

    @Nullable
    public Integer getDV() {
        return DV;
    }

    /**
     * The getter is not marked Nullable because the field has an initializer; it can still be null
     * after setFD(null).
     */
    public Integer getFD() {
        return FD;
    }

    public Boolean getFF() {
        return FF;
    }

    @Nullable
    public Integer getFO() {
        return FO;
    }

    @Nullable
    public HCIFareProperties getFP() {
        return FP;
    }

    @Nullable
    public String getFS() {
        return FS;
    }

    @Nullable
    public Integer getLVL() {
        return LVL;
    }

    public Integer getNUM() {
        return NUM;
    }

    @Nullable
    public String getP() {
        return P;
    }

    @Nullable
    public String getPCR() {
        return PCR;
    }

    @Nullable
    public HCIFarePrice getPRC() {
        return PRC;
    }

    @Nullable
    public Integer getPRD() {
        return PRD;
    }

    @Nullable
    public HCISpatialFareValidity getSV() {
        return SV;
    }

    @Nullable
    public HCIFareToken getTK() {
        return TK;
    }

    @Nullable
    public HCITemporalFareValidity getTV() {
        return TV;
    }

    @Nullable
    public String getVT() {
        return VT;
    }

    /**
     * The setter stores the caller's list reference itself, so later changes to that list show
     * through getCLD.
     */
    public void setCLD(List<HCIOperatorShare> CLD) {
        this.CLD = CLD;
    }

    public void setCS(String CS) {
        this.CS = CS;
    }

    public void setCT(Integer CT) {
        this.CT = CT;
    }

    public void setDV(Integer DV) {
        this.DV = DV;
    }

    public void setFD(Integer FD) {
        this.FD = FD;
    }

    public void setFF(Boolean FF) {
        this.FF = FF;
    }

    public void setFO(Integer FO) {
        this.FO = FO;
    }

    public void setFP(HCIFareProperties FP) {
        this.FP = FP;
    }

    public void setFS(String FS) {
        this.FS = FS;
    }

    public void setLVL(Integer LVL) {
        this.LVL = LVL;
    }

    public void setNUM(Integer NUM) {
        this.NUM = NUM;
    }

    /**
     * The lower-case parameter p is stored in the upper-case field P, the pair that getP reads.
     */
    public void setP(String p) {
        this.P = p;
    }

    public void setPCR(String PCR) {
        this.PCR = PCR;
    }

    public void setPRC(HCIFarePrice PRC) {
        this.PRC = PRC;
    }

    public void setPRD(Integer PRD) {
        this.PRD = PRD;
    }

    public void setSV(HCISpatialFareValidity SV) {
        this.SV = SV;
    }

    public void setTK(HCIFareToken TK) {
        this.TK = TK;
    }

    public void setTV(HCITemporalFareValidity TV) {
        this.TV = TV;
    }

    public void setVT(String VT) {
        this.VT = VT;
    }

}
