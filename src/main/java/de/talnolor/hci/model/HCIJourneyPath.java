package de.talnolor.hci.model;

import app.talnolor.HciField;
import java.util.ArrayList;
import java.util.List;

/**
 * Path of a journey as a geometry: polyline group, per-point direction and the time offsets
 * (ms) of the points.
 */
public class HCIJourneyPath {

    @HciField
    private HCIPolylineGroup polyG;
    @HciField
    private List<Integer> dirGeo = new ArrayList<>();
    @HciField
    private List<Integer> mSec = new ArrayList<>();

    public HCIPolylineGroup getPolyG() {
        return polyG;
    }

    public List<Integer> getDirGeo() {
        return dirGeo;
    }

    public List<Integer> getMSec() {
        return mSec;
    }

    public void setPolyG(HCIPolylineGroup polyG) {
        this.polyG = polyG;
    }

    public void setDirGeo(List<Integer> dirGeo) {
        this.dirGeo = dirGeo;
    }

    public void setMSec(List<Integer> mSec) {
        this.mSec = mSec;
    }
}
