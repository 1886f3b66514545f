package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

/**
 * A subscription of the user, as a search for the ids only (SubscrSearch with onlySubIds) lists it.
 */
public class HCISubscrResultId {
    @HciField
    private Integer subscrId;

    @Nullable
    public Integer getSubscrId() {
        return subscrId;
    }
}
