/*
 * Holds four Integer bounds, arrL, arrU, depL and depU, which the no-argument constructor sets to
 * 0, the same text their @FieldAlias annotations carry; plain getters and setters read and replace
 * them.
 */
package de.talnolor.hci.model;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIReconstructionTimeDeviation {

    @HciField
    @FieldAlias("0")
    private Integer arrL;
    @HciField
    @FieldAlias("0")
    private Integer arrU;
    @HciField
    @FieldAlias("0")
    private Integer depL;
    @HciField
    @FieldAlias("0")
    private Integer depU;

    public HCIReconstructionTimeDeviation() {
        // One boxed zero is shared by all four fields; because Integer is immutable, a setter that
        // replaces one field leaves the others at 0.
        Integer __value = 0;
        arrL = __value;
        arrU = __value;
        depL = __value;
        depU = __value;
    }

    public Integer getArrL() {
        return arrL;
    }

    public Integer getArrU() {
        return arrU;
    }

    public Integer getDepL() {
        return depL;
    }

    public Integer getDepU() {
        return depU;
    }

    public void setArrL(Integer arrL) {
        this.arrL = arrL;
    }

    public void setArrU(Integer arrU) {
        this.arrU = arrU;
    }

    public void setDepL(Integer depL) {
        this.depL = depL;
    }

    public void setDepU(Integer depU) {
        this.depU = depU;
    }

}
