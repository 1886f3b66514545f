/*
 * Holds a date, two Boolean switches and a journey filter list for an HCIServiceRequest subtype.
 * Field initializers take the place of a constructor, so the default constructor yields date null,
 * getPasslist false, getProductStartEndInfo true and an empty jnyFltrL.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyGraph extends HCIServiceRequest {

    @HciField
    private String date;
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    /**
     * The initializer value matches the alias. Both must change together to keep new instances
     * consistent with the alias.
     */
    @FieldAlias("false")
    @HciField
    private Boolean getPasslist = Boolean.FALSE;
    @FieldAlias("true")
    @HciField
    private Boolean getProductStartEndInfo = Boolean.TRUE;

    @Nullable
    public String getDate() {
        return date;
    }

    public Boolean getGetPasslist() {
        return getPasslist;
    }

    public Boolean getGetProductStartEndInfo() {
        return getProductStartEndInfo;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGetPasslist(Boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    public void setGetProductStartEndInfo(Boolean getProductStartEndInfo) {
        this.getProductStartEndInfo = getProductStartEndInfo;
    }

    public void setJnyFltrL(@NonNull List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

}
