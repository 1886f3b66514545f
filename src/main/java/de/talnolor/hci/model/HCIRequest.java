/*
 * Assembles a request envelope: auth, client, extension, id, language, user and version objects,
 * plus a list of service request frames and four display settings. The constructor starts svcReqL
 * empty, formatted false and the three index fields at 0, matching their @FieldAlias texts. auth,
 * client, lang and ver stay null even though their setters take @NonNull arguments.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIRequest {

    @HciField
    private HCIAuth auth;
    @HciField
    private HCIClient client;
    @HciField
    private HCIExtension ext;
    @HciField
    private String id;
    @HciField
    private String lang;
    @HciField
    private HCIRequestUser usr;
    @HciField
    private HCIVersion ver;
    @HciField
    private List<HCIServiceRequestFrame> svcReqL;
    @HciField
    @FieldAlias("false")
    private Boolean formatted;
    @HciField
    @FieldAlias("0")
    private Integer graphIdx;
    @HciField
    @FieldAlias("0")
    private Integer subGraphIdx;
    @HciField
    @FieldAlias("0")
    private Integer viewIdx;

    public HCIRequest() {
        svcReqL = new ArrayList<HCIServiceRequestFrame>();
        formatted = false;

        // A single boxed zero is assigned to all three indices; because Integer is immutable,
        // setting one index later does not change the other two.
        Integer __value = 0;
        graphIdx = __value;
        subGraphIdx = __value;
        viewIdx = __value;
    }

    public HCIAuth getAuth() {
        return auth;
    }

    public HCIClient getClient() {
        return client;
    }

    @Nullable
    public HCIExtension getExt() {
        return ext;
    }

    public Boolean getFormatted() {
        return formatted;
    }

    public Integer getGraphIdx() {
        return graphIdx;
    }

    @Nullable
    public String getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public Integer getSubGraphIdx() {
        return subGraphIdx;
    }

    /**
     * Returns the live list, so callers add frames by mutating it; setSvcReqL replaces it with the
     * caller's own list reference.
     */
    public List<HCIServiceRequestFrame> getSvcReqL() {
        return svcReqL;
    }

    @Nullable
    public HCIRequestUser getUsr() {
        return usr;
    }

    public HCIVersion getVer() {
        return ver;
    }

    public Integer getViewIdx() {
        return viewIdx;
    }

    public void setAuth(@NonNull HCIAuth auth) {
        this.auth = auth;
    }

    public void setClient(@NonNull HCIClient client) {
        this.client = client;
    }

    public void setExt(HCIExtension ext) {
        this.ext = ext;
    }

    public void setFormatted(Boolean formatted) {
        this.formatted = formatted;
    }

    /**
     * Takes a boxed Integer, so null is accepted here and replaces the default 0.
     */
    public void setGraphIdx(Integer graphIdx) {
        this.graphIdx = graphIdx;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLang(@NonNull String lang) {
        this.lang = lang;
    }

    public void setSubGraphIdx(Integer subGraphIdx) {
        this.subGraphIdx = subGraphIdx;
    }

    public void setSvcReqL(@NonNull List<HCIServiceRequestFrame> svcReqL) {
        this.svcReqL = svcReqL;
    }

    public void setUsr(HCIRequestUser usr) {
        this.usr = usr;
    }

    public void setVer(@NonNull HCIVersion ver) {
        this.ver = ver;
    }

    public void setViewIdx(Integer viewIdx) {
        this.viewIdx = viewIdx;
    }

}
