/*
 * Holds the parameters of a search from a reference location as @HciField fields with plain
 * accessors: a strategy, a preselection list, a snapCoordinates flag, and optional date and time.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_GisSearch extends HCIServiceRequest {
    @HciField
    private String date;
    @HciField
    private HCILocPreselectionStrategy strategy;
    @FieldAlias("true")
    @HciField
    private Boolean snapCoordinates = true;
    @HciField
    private HCILocation refLoc;
    @HciField
    private List<HCIRoutingPreselection> preselectionL = new ArrayList<>();
    @HciField
    private String time;

    @Nullable
    public String getDate() {
        return date;
    }

    public List<HCIRoutingPreselection> getPreselectionL() {
        return preselectionL;
    }

    public HCILocation getRefLoc() {
        return refLoc;
    }

    public Boolean getSnapCoordinates() {
        return snapCoordinates;
    }

    public HCILocPreselectionStrategy getStrategy() {
        return strategy;
    }

    @Nullable
    public String getTime() {
        return time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPreselectionL(@NonNull List<HCIRoutingPreselection> preselectionL) {
        this.preselectionL = preselectionL;
    }

    public void setRefLoc(@NonNull HCILocation refLoc) {
        this.refLoc = refLoc;
    }

    public void setSnapCoordinates(Boolean snapCoordinates) {
        this.snapCoordinates = snapCoordinates;
    }

    public void setStrategy(@NonNull HCILocPreselectionStrategy strategy) {
        this.strategy = strategy;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
