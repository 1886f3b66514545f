/*
 * Data holder for an error entry with three integer fields and one text field, all marked
 * @HciField.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIHimMatchError {
    @HciField
    @FieldAlias("0")
    private Integer code;
    @HciField
    private String ctx;
    @HciField
    @FieldAlias("0")
    private Integer idx;
    @HciField
    @FieldAlias("0")
    private Integer puic;

    public HCIHimMatchError() {
        Integer zero = 0;
        this.code = zero;
        this.idx = zero;
        this.puic = zero;
    }

    public Integer getCode() {
        return this.code;
    }

    @Nullable
    public String getCtx() {
        return this.ctx;
    }

    public Integer getIdx() {
        return this.idx;
    }

    public Integer getPuic() {
        return this.puic;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setCtx(String ctx) {
        this.ctx = ctx;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    public void setPuic(Integer puic) {
        this.puic = puic;
    }
}
