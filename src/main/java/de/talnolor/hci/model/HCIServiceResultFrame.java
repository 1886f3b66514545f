package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

/**
 * One service result of an {@link HCIResult}: the method it answers, its error code and, when the
 * code is OK, the result itself (an HCIServiceResult_&lt;method&gt;).
 */
public class HCIServiceResultFrame {

    @FieldAlias("OK")
    @HciField
    private HCIServiceError err = HCIServiceError.OK;
    @HciField
    private String errTxt;
    @HciField
    private String id;
    @HciField
    private HCIServiceMethod meth;
    @HciField
    private HCIServiceResult res;

    public HCIServiceError getErr() {
        return err;
    }

    @Nullable
    public String getErrTxt() {
        return errTxt;
    }

    @Nullable
    public String getId() {
        return id;
    }

    public HCIServiceMethod getMeth() {
        return meth;
    }

    @Nullable
    public HCIServiceResult getRes() {
        return res;
    }

    public void setErr(HCIServiceError err) {
        this.err = err;
    }

    public void setErrTxt(String errTxt) {
        this.errTxt = errTxt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMeth(HCIServiceMethod meth) {
        this.meth = meth;
    }

    public void setRes(HCIServiceResult res) {
        this.res = res;
    }
}
