/*
 * Bundles one location with a list of journey filters for a walk-details request. The @NonNull
 * hint on setLoc is checked by lint only; the assignment does not enforce it at runtime.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LocWalkDetails extends HCIServiceRequest {

    @HciField
    private HCILocation loc;

    @HciField()
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public HCILocation getLoc() {
        return loc;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setLoc(@NonNull HCILocation loc) {
        this.loc = loc;
    }
}
