/*
 * Holds the parameters of a location-preselection request as a mutable bean: a reference location
 * and strategy, a routing mode that starts at ESTIMATE, optional date and time strings, and a list
 * of GIS profiles. Every field carries @HciField. Only mode has a @FieldAlias, and its alias
 * string matches the value it is initialized to.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LocPreselection extends HCIServiceRequest {

    @HciField()
    private HCILocation refLoc;

    @HciField()
    private HCILocPreselectionStrategy strategy;

    /**
     * The alias text "ESTIMATE" repeats the initial enum constant, so the two must be changed
     * together to stay in step.
     */
    @FieldAlias(value="ESTIMATE")
    @HciField()
    private HCILocPreselectionRoutingMode mode = HCILocPreselectionRoutingMode.ESTIMATE;

    @HciField()
    private String date;

    @HciField()
    private String time;

    /**
     * Starts empty rather than null, and getGisProfL returns this same list, so callers can add
     * profiles in place without calling the setter.
     */
    @HciField()
    private List<HCIGisProfile> gisProfL = new ArrayList<>();

    public @Nullable String getDate() {
        return date;
    }

    public List<HCIGisProfile> getGisProfL() {
        return gisProfL;
    }

    public HCILocPreselectionRoutingMode getMode() {
        return mode;
    }

    public HCILocation getRefLoc() {
        return refLoc;
    }

    public HCILocPreselectionStrategy getStrategy() {
        return strategy;
    }

    public @Nullable String getTime() {
        return time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGisProfL(List<HCIGisProfile> gisProfL) {
        this.gisProfL = gisProfL;
    }

    public void setMode(HCILocPreselectionRoutingMode mode) {
        this.mode = mode;
    }

    public void setRefLoc(@NonNull HCILocation refLoc) {
        this.refLoc = refLoc;
    }

    public void setStrategy(@NonNull HCILocPreselectionStrategy strategy) {
        this.strategy = strategy;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
