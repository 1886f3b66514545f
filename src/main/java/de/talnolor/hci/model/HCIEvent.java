/*
 * Exposes an event's id, name, group id and URL through getters only; no method in this class
 * assigns them.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

public class HCIEvent {
    @HciField
    private String id;
    @HciField
    private String name;
    @HciField
    private String grpId;
    @HciField
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGrpId() {
        return grpId;
    }

    public String getUrl() {
        return url;
    }
}
