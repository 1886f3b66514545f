/*
 * Holds the parameters of a route request as @HciField fields with plain accessors: departure and
 * arrival locations, a filter list, a context string, mode and type enums, date, time and several
 * Boolean flags. Several fields start at a value that their @FieldAlias string repeats; the others
 * start null.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_GisRoute extends HCIServiceRequest {
    @HciField
    private List<HCIGisFilter> gisFltrL = new ArrayList<>();
    @HciField
    private HCILocation depLoc;
    @HciField
    private HCILocation arrLoc;
    @HciField
    private String gisCtx;
    @FieldAlias("U")
    @HciField
    private HCIGisRouteMode mode = HCIGisRouteMode.U;
    @FieldAlias("U")
    @HciField
    private HCIGisType type = HCIGisType.U;
    @FieldAlias("false")
    @HciField
    private Boolean getEco = false;
    @FieldAlias("false")
    @HciField
    private Boolean frwd = false;
    @HciField
    private Boolean getDescription;
    @HciField
    private Boolean getPolyline;
    @FieldAlias("true")
    @HciField
    private Boolean getTrafficMsg = true;
    @HciField
    private String date;
    @HciField
    private String time;

    @Nullable
    public HCILocation getArrLoc() {
        return arrLoc;
    }

    @Nullable
    public String getDate() {
        return date;
    }

    @Nullable
    public HCILocation getDepLoc() {
        return depLoc;
    }

    public Boolean getFrwd() {
        return frwd;
    }

    public Boolean getGetDescription() {
        return getDescription;
    }

    public Boolean getGetEco() {
        return getEco;
    }

    public Boolean getGetPolyline() {
        return getPolyline;
    }

    public Boolean getGetTrafficMsg() {
        return getTrafficMsg;
    }

    @Nullable
    public String getGisCtx() {
        return gisCtx;
    }

    public List<HCIGisFilter> getGisFltrL() {
        return gisFltrL;
    }

    public HCIGisRouteMode getMode() {
        return mode;
    }

    @Nullable
    public String getTime() {
        return time;
    }

    public HCIGisType getType() {
        return type;
    }

    public void setArrLoc(HCILocation arrLoc) {
        this.arrLoc = arrLoc;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDepLoc(HCILocation depLoc) {
        this.depLoc = depLoc;
    }

    public void setFrwd(Boolean frwd) {
        this.frwd = frwd;
    }

    public void setGetDescription(@NonNull Boolean getDescription) {
        this.getDescription = getDescription;
    }

    public void setGetEco(Boolean getEco) {
        this.getEco = getEco;
    }

    public void setGetPolyline(@NonNull Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public void setGetTrafficMsg(Boolean getTrafficMsg) {
        this.getTrafficMsg = getTrafficMsg;
    }

    public void setGisCtx(String gisCtx) {
        this.gisCtx = gisCtx;
    }

    public void setGisFltrL(List<HCIGisFilter> gisFltrL) {
        this.gisFltrL = gisFltrL;
    }

    public void setMode(HCIGisRouteMode mode) {
        this.mode = mode;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(HCIGisType type) {
        this.type = type;
    }

}
