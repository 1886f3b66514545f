/*
 * Wraps one result: a root HCIBookingObjGroup, an HCIFareCommon, an error code and message, and an
 * FV string. Only errCode has a default.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIBookingResult {

    @HciField
    private HCIBookingObjGroup BOG;

    @HciField
    private HCIFareCommon common;

    /**
     * The field starts at 0, matching the alias, so a result with no error fields set reports code
     * 0 with a null errMsg.
     */
    @FieldAlias("0")
    @HciField
    private Integer errCode = 0;

    @HciField
    private String errMsg;

    @HciField
    private String FV;

    @Nullable
    public HCIBookingObjGroup getBOG() {
        return BOG;
    }

    @Nullable
    public HCIFareCommon getCommon() {
        return common;
    }

    /**
     * This is the only getter not marked Nullable, since the field has an initializer.
     */
    public Integer getErrCode() {
        return errCode;
    }

    @Nullable
    public String getErrMsg() {
        return errMsg;
    }

    @Nullable
    public String getFV() {
        return FV;
    }

    public void setBOG(HCIBookingObjGroup BOG) {
        this.BOG = BOG;
    }

    public void setCommon(HCIFareCommon common) {
        this.common = common;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setFV(String FV) {
        this.FV = FV;
    }

}
