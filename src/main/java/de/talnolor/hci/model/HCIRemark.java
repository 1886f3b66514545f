/*
 * Holds one remark: texts in three fields, a code, an id string, indices, a URL, footnote
 * references and several flags. The constructor gives type, prio, isPushWorthy and isImp the same
 * defaults their @FieldAlias annotations carry and starts footnoteRefL as an empty list; every
 * other field stays null until a setter runs.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCIRemark {

    @HciField
    @ProfileFeature({"DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b",
            "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a",
            "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b",
            "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b",
            "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b",
            "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"
    })
    private Integer sIdx;
    @HciField
    private String code;
    @HciField
    private String jid;
    @HciField
    private Integer extCX;
    @HciField
    @FieldAlias("U")
    private HCIRemarkType type;
    @HciField
    @FieldAlias("100")
    private Integer prio;
    @HciField
    private String txtS;
    @HciField
    private String txtN;
    @HciField
    private String txtL;
    @HciField
    private List<Integer> footnoteRefL;
    @HciField
    private String url;
    @HciField
    private Integer icoX;
    @HciField
    @FieldAlias("false")
    private Boolean isPushWorthy;
    @HciField
    @ProfileFeature("SAM.3.0")
    @FieldAlias("false")
    private Boolean isImp;
    /**
     * rtActivated and rtDeactivated have no default and no alias, so unlike the other flags they
     * read as null until set.
     */
    @HciField
    private Boolean rtActivated;
    @HciField
    private Boolean rtDeactivated;

    /**
     * For example, a new HCIRemark reports getPrio() 100, getType() U, getIsImp() false and an
     * empty getFootnoteRefL().
     */
    public HCIRemark() {
        footnoteRefL = new ArrayList<Integer>();

        isImp = false;
        isPushWorthy = false;
        prio = 100;
        type = HCIRemarkType.U;
    }

    @Nullable
    public String getCode() {
        return code;
    }

    @Nullable
    public Integer getExtCX() {
        return extCX;
    }

    /**
     * Returns the stored list itself, so adding to it changes this remark; the result is non-null
     * until setFootnoteRefL stores null.
     */
    public List<Integer> getFootnoteRefL() {
        return footnoteRefL;
    }

    @Nullable
    public Integer getIcoX() {
        return icoX;
    }

    /**
     * This is a boxed Boolean, so once setIsImp(null) has run, unboxing this result in an if
     * condition throws NullPointerException.
     */
    public Boolean getIsImp() {
        return isImp;
    }

    public Boolean getIsPushWorthy() {
        return isPushWorthy;
    }

    @Nullable
    public String getJid() {
        return jid;
    }

    /**
     * The same holds for prio: setPrio can replace the default 100 with null.
     */
    public Integer getPrio() {
        return prio;
    }

    @Nullable
    public Boolean getRtActivated() {
        return rtActivated;
    }

    @Nullable
    public Boolean getRtDeactivated() {
        return rtDeactivated;
    }

    @Nullable
    public Integer getSIdx() {
        return sIdx;
    }

    @Nullable
    public String getTxtL() {
        return txtL;
    }

    @Nullable
    public String getTxtN() {
        return txtN;
    }

    @Nullable
    public String getTxtS() {
        return txtS;
    }

    public HCIRemarkType getType() {
        return type;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExtCX(Integer extCX) {
        this.extCX = extCX;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list appear in
     * this remark.
     */
    public void setFootnoteRefL(List<Integer> footnoteRefL) {
        this.footnoteRefL = footnoteRefL;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public void setIsImp(Boolean isImp) {
        this.isImp = isImp;
    }

    public void setIsPushWorthy(Boolean isPushWorthy) {
        this.isPushWorthy = isPushWorthy;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public void setRtActivated(Boolean rtActivated) {
        this.rtActivated = rtActivated;
    }

    public void setRtDeactivated(Boolean rtDeactivated) {
        this.rtDeactivated = rtDeactivated;
    }

    public void setSIdx(Integer sIdx) {
        this.sIdx = sIdx;
    }

    public void setTxtL(String txtL) {
        this.txtL = txtL;
    }

    public void setTxtN(String txtN) {
        this.txtN = txtN;
    }

    public void setTxtS(String txtS) {
        this.txtS = txtS;
    }

    /**
     * Accepts null, which replaces the U default; getType then returns null.
     */
    public void setType(HCIRemarkType type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
