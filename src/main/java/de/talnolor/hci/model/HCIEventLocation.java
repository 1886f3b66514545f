/*
 * Links an event index to a location index, with a start and an end each kept as separate date and
 * time strings, readable through getters only.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

public class HCIEventLocation {
    @HciField
    private Integer evtX;
    @HciField
    private Integer locX;
    /**
     * Dates and times stay unparsed text, and no method here checks their format.
     */
    @HciField
    private String sDate;
    @HciField
    private String sTime;
    @HciField
    private String eDate;
    @HciField
    private String eTime;

    public Integer getEvtX() {
        return evtX;
    }

    public Integer getLocX() {
        return locX;
    }

    public String getSDate() {
        return sDate;
    }

    public String getSTime() {
        return sTime;
    }

    public String getEDate() {
        return eDate;
    }

    public String getETime() {
        return eTime;
    }
}
