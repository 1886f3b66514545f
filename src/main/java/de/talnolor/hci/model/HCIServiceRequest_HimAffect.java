/*
 * Holds a himId with two lists, maxChg, maxDur and maxDist limits, and begin and end dates and
 * times as @HciField fields with plain accessors; no method checks that the begin comes before the
 * end or relates any limits.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_HimAffect extends HCIServiceRequest {
    @HciField
    private String himId;
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    @HciField
    private List<HCILocation> dirLocL = new ArrayList<>();
    @FieldAlias("1000")
    @HciField
    private Integer maxChg = 1000;
    @HciField
    private Integer maxDur;
    @HciField
    private Integer maxDist;
    /**
     * The B and E date and time pairs are independent strings; any of the four may stay null.
     */
    @HciField
    private String dateB;
    @HciField
    private String timeB;
    @HciField
    private String dateE;
    @HciField
    private String timeE;

    @Nullable
    public String getDateB() {
        return dateB;
    }

    @Nullable
    public String getDateE() {
        return dateE;
    }

    public List<HCILocation> getDirLocL() {
        return dirLocL;
    }

    public String getHimId() {
        return himId;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public Integer getMaxChg() {
        return maxChg;
    }

    @Nullable
    public Integer getMaxDist() {
        return maxDist;
    }

    @Nullable
    public Integer getMaxDur() {
        return maxDur;
    }

    @Nullable
    public String getTimeB() {
        return timeB;
    }

    @Nullable
    public String getTimeE() {
        return timeE;
    }

    public void setDateB(String dateB) {
        this.dateB = dateB;
    }

    public void setDateE(String dateE) {
        this.dateE = dateE;
    }

    public void setDirLocL(@NonNull List<HCILocation> dirLocL) {
        this.dirLocL = dirLocL;
    }

    public void setHimId(@NonNull String himId) {
        this.himId = himId;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setMaxChg(Integer maxChg) {
        this.maxChg = maxChg;
    }

    public void setMaxDist(Integer maxDist) {
        this.maxDist = maxDist;
    }

    public void setMaxDur(Integer maxDur) {
        this.maxDur = maxDur;
    }

    public void setTimeB(String timeB) {
        this.timeB = timeB;
    }

    public void setTimeE(String timeE) {
        this.timeE = timeE;
    }

}
