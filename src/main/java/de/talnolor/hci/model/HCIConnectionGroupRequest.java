/*
 * Holds a connection group id and an autosend flag. Both getters return null until the matching
 * setter is called.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

public class HCIConnectionGroupRequest {

    @HciField
    private String id;
    @HciField
    private Boolean autosend;

    public Boolean getAutosend() {
        return autosend;
    }

    public String getId() {
        return id;
    }

    public void setAutosend(@NonNull Boolean autosend) {
        this.autosend = autosend;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }
}
