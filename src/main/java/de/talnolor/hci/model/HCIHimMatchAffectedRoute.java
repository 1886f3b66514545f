/*
 * Plain data holder for a list of direction entries and a list of journey stops, both marked
 * @HciField. The constructor starts both lists empty rather than null, and each setter stores the
 * list it is given as is.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIHimMatchAffectedRoute {
    @HciField
    private List<HCIHimMatchAffectedRouteDirection> dirL;
    @HciField
    private List<HCIJourneyStop> passL;

    public HCIHimMatchAffectedRoute() {
        this.dirL = new ArrayList<>();
        this.passL = new ArrayList<>();
    }

    public List<HCIHimMatchAffectedRouteDirection> getDirL() {
        return this.dirL;
    }

    public List<HCIJourneyStop> getPassL() {
        return this.passL;
    }

    public void setDirL(List<HCIHimMatchAffectedRouteDirection> dirL) {
        this.dirL = dirL;
    }

    public void setPassL(List<HCIJourneyStop> passL) {
        this.passL = passL;
    }
}
