/*
 * Holds an optional HCICommon plus the evtLocL list of HCIEventLocation and the techMsgL string
 * list. It implements HCIServiceResult_EventSearch, so code typed to that interface can read
 * evtLocL and common.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_EventLocGeoPos extends HCIServiceResult
        implements HCIServiceResult_EventSearch {

    @HciField
    private HCICommon common;

    @HciField
    private List<HCIEventLocation> evtLocL = new ArrayList<>();

    @HciField
    private List<String> techMsgL = new ArrayList<>();

    @Nullable
    @Override
    public HCICommon getCommon() {
        return common;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this result.
     */
    @Override
    public List<HCIEventLocation> getEvtLocL() {
        return evtLocL;
    }

    public List<String> getTechMsgL() {
        return techMsgL;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public void setEvtLocL(List<HCIEventLocation> evtLocL) {
        this.evtLocL = evtLocL;
    }

    public void setTechMsgL(List<String> techMsgL) {
        this.techMsgL = techMsgL;
    }
}
