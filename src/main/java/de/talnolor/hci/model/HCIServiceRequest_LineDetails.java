/*
 * Holds a date, a journey filter list, a journey mode, a line id, a line location, a pid and a
 * message switch for an HCIServiceRequest subtype. The constructor sets only jnyMode to OFF and
 * reslvHimMsgs to false, matching their aliases. The string fields and lineLoc start null, and
 * their getters are marked @Nullable. Fields can be set in any order.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LineDetails extends HCIServiceRequest {

    @HciField
    private String jnyDate;
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    @FieldAlias("OFF")
    @HciField
    private HCILineJourneyMode jnyMode;
    @HciField
    private String lineId;
    /**
     * A single HCILocation rather than a list, null until setLineLoc.
     */
    @HciField
    private HCILocation lineLoc;
    @HciField
    private String pid;
    @FieldAlias("false")
    @HciField
    private Boolean reslvHimMsgs;

    /**
     * Only the two aliased fields get values here. A new instance returns OFF from getJnyMode and
     * false from getReslvHimMsgs.
     */
    public HCIServiceRequest_LineDetails() {
        this.jnyMode = HCILineJourneyMode.OFF;
        this.reslvHimMsgs = Boolean.FALSE;
    }

    @Nullable
    public String getJnyDate() {
        return jnyDate;
    }

    /**
     * Returns the live list, so adding to it changes this request directly.
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public HCILineJourneyMode getJnyMode() {
        return jnyMode;
    }

    @Nullable
    public String getLineId() {
        return lineId;
    }

    @Nullable
    public HCILocation getLineLoc() {
        return lineLoc;
    }

    @Nullable
    public String getPid() {
        return pid;
    }

    public Boolean getReslvHimMsgs() {
        return reslvHimMsgs;
    }

    /**
     * Stores the string as given, with no format check. Null resets it to unset.
     */
    public void setJnyDate(String jnyDate) {
        this.jnyDate = jnyDate;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setJnyMode(HCILineJourneyMode jnyMode) {
        this.jnyMode = jnyMode;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineLoc(HCILocation lineLoc) {
        this.lineLoc = lineLoc;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setReslvHimMsgs(Boolean reslvHimMsgs) {
        this.reslvHimMsgs = reslvHimMsgs;
    }
}
