package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents hci-service-result of the location details service: the requested locations with
 * their details, in the order of the request.
 */
public class HCIServiceResult_LocDetails extends HCIServiceResult {

    @HciField
    private HCICommon common;
    @HciField
    private List<HCILocation> locL = new ArrayList<>();

    @Nullable
    public HCICommon getCommon() {
        return common;
    }

    public List<HCILocation> getLocL() {
        return locL;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }
}
