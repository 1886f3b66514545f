/*
 * Mutable message record holding list fields, enums for display, style and kind, two colors, and
 * many Integer indexes and ordering values. Defaults come from two places: field initializers set
 * the three lists and dspl, and the constructor then sets minor, persist, prio, sort and sty.
 * Every aliased field's default matches its FieldAlias text. Getters hand back the live fields,
 * and setters store references without copies or null checks.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCIMessage {

    /**
     * Starts empty rather than null. getChildRemXL returns this same list, so callers can add to
     * it in place.
     */
    @HciField
    private List<Integer> childRemXL = new ArrayList<Integer>();
    @HciField
    private List<HCIMessageContentType> cntL = new ArrayList<HCIMessageContentType>();
    /**
     * Defaults to U, the same text as its FieldAlias.
     */
    @HciField
    @FieldAlias(value="U")
    private HCIMessageDisplayType dspl = HCIMessageDisplayType.U;
    @HciField
    private Integer extCX;
    /**
     * Carries the same ProfileFeature list as tIdx. Unlike the aliased fields, it has no default
     * and is null until set.
     */
    @HciField
    @ProfileFeature(value={"DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private Integer fIdx;
    @HciField
    private Integer fLocX;
    @HciField
    private Integer himX;
    @HciField
    @FieldAlias(value="0")
    private Integer minor;
    @HciField
    @FieldAlias(value="true")
    private Boolean persist;
    @HciField
    private Integer remX;
    @HciField
    @FieldAlias(value="0")
    private Integer prio;
    /**
     * 2147483647 is Integer.MAX_VALUE, the same value the constructor assigns.
     */
    @HciField
    @FieldAlias(value="2147483647")
    private Integer sort;
    @HciField
    @FieldAlias(value="I")
    private HCIMessageStyleType sty;
    /**
     * Has the same ProfileFeature list as fIdx and stays null until setTIdx runs.
     */
    @HciField
    @ProfileFeature(value={"DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private Integer tIdx;
    @HciField
    private Integer tLocX;
    @HciField
    private List<HCIMessageTagType> tagL = new ArrayList<HCIMessageTagType>();
    @HciField
    private Integer trfMsgX;
    @HciField
    private HCIColor txtC;
    @HciField
    private HCIColor txtCDM;
    @HciField
    private HCIMessageType type;

    /**
     * Runs after the field initializers, so the lists and dspl are already set when these five
     * assignments happen. Removing a line here leaves that field null.
     */
    public HCIMessage() {
        this.minor = 0;
        this.persist = true;
        this.prio = 0;
        this.sort = Integer.MAX_VALUE;
        this.sty = HCIMessageStyleType.I;
    }

    public List<Integer> getChildRemXL() {
        return childRemXL;
    }

    public List<HCIMessageContentType> getCntL() {
        return cntL;
    }

    public HCIMessageDisplayType getDspl() {
        return dspl;
    }

    @Nullable
    public Integer getExtCX() {
        return extCX;
    }

    @Nullable
    public Integer getFIdx() {
        return fIdx;
    }

    @Nullable
    public Integer getFLocX() {
        return fLocX;
    }

    @Nullable
    public Integer getHimX() {
        return himX;
    }

    /**
     * Returns 0 on a new instance because of the constructor, but returns null after
     * setMinor(null).
     */
    public Integer getMinor() {
        return minor;
    }

    public Boolean getPersist() {
        return persist;
    }

    public Integer getPrio() {
        return prio;
    }

    @Nullable
    public Integer getRemX() {
        return remX;
    }

    public Integer getSort() {
        return sort;
    }

    public HCIMessageStyleType getSty() {
        return sty;
    }

    @Nullable
    public Integer getTIdx() {
        return tIdx;
    }

    @Nullable
    public Integer getTLocX() {
        return tLocX;
    }

    /**
     * Returns the live list, not a copy; it is empty on a new instance.
     */
    public List<HCIMessageTagType> getTagL() {
        return tagL;
    }

    @Nullable
    public Integer getTrfMsgX() {
        return trfMsgX;
    }

    @Nullable
    public HCIColor getTxtC() {
        return txtC;
    }

    @Nullable
    public HCIColor getTxtCDM() {
        return txtCDM;
    }

    public HCIMessageType getType() {
        return type;
    }

    public void setChildRemXL(List<Integer> childRemXL) {
        this.childRemXL = childRemXL;
    }

    public void setCntL(List<HCIMessageContentType> cntL) {
        this.cntL = cntL;
    }

    public void setDspl(HCIMessageDisplayType dspl) {
        this.dspl = dspl;
    }

    public void setExtCX(Integer extCX) {
        this.extCX = extCX;
    }

    public void setFIdx(Integer fIdx) {
        this.fIdx = fIdx;
    }

    public void setFLocX(Integer fLocX) {
        this.fLocX = fLocX;
    }

    public void setHimX(Integer himX) {
        this.himX = himX;
    }

    /**
     * Like the other setters, this stores null as given, replacing the constructor's 0.
     */
    public void setMinor(Integer minor) {
        this.minor = minor;
    }

    public void setPersist(Boolean persist) {
        this.persist = persist;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public void setRemX(Integer remX) {
        this.remX = remX;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setSty(HCIMessageStyleType sty) {
        this.sty = sty;
    }

    public void setTIdx(Integer tIdx) {
        this.tIdx = tIdx;
    }

    public void setTLocX(Integer tLocX) {
        this.tLocX = tLocX;
    }

    /**
     * Replaces the list reference, so later changes to the caller's list show through getTagL.
     */
    public void setTagL(List<HCIMessageTagType> tagL) {
        this.tagL = tagL;
    }

    public void setTrfMsgX(Integer trfMsgX) {
        this.trfMsgX = trfMsgX;
    }

    public void setTxtC(HCIColor txtC) {
        this.txtC = txtC;
    }

    public void setTxtCDM(HCIColor txtCDM) {
        this.txtCDM = txtCDM;
    }

    public void setType(@NonNull HCIMessageType type) {
        this.type = type;
    }
}
