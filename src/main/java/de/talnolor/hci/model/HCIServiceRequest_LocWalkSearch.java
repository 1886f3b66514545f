/*
 * Holds only a list of journey filters, created empty so that getJnyFltrL returns null only if
 * setJnyFltrL was given null.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LocWalkSearch extends HCIServiceRequest {

    @HciField()
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }
}
