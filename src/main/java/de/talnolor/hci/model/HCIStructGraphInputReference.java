/*
 * Bean of six @HciField inputs under one shared @ProfileFeature list: departure and arrival
 * locations, a jid, date and time strings, and a method that defaults to JOURNEY_COURSE.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

public class HCIStructGraphInputReference {
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private HCILocation arrLoc;
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private String date;
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private HCILocation depLoc;
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private String jid;
    /**
     * The alias text matches the initializer, and since HCIStructGraphMethod has only
     * JOURNEY_COURSE, a fresh object already holds the only possible non-null value.
     */
    @FieldAlias("JOURNEY_COURSE")
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private HCIStructGraphMethod method = HCIStructGraphMethod.JOURNEY_COURSE;
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private String time;

    public HCIStructGraphInputReference() {
    }

    /**
     * The location and string getters return null until their setters run, because the constructor
     * sets nothing but method.
     */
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

    @Nullable
    public String getJid() {
        return jid;
    }

    public HCIStructGraphMethod getMethod() {
        return method;
    }

    @Nullable
    public String getTime() {
        return time;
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

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMethod(HCIStructGraphMethod method) {
        this.method = method;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
