package de.talnolor.hci.model;

import app.talnolor.HciField;
import java.util.ArrayList;
import java.util.List;

/**
 * The events the server has pushed for a subscription, oldest first.
 */
public class HCISubscrEventHistory {

    @HciField
    private List<HCISubscrEvent> eventL = new ArrayList<>();

    public List<HCISubscrEvent> getEventL() {
        return eventL;
    }

    public void setEventL(List<HCISubscrEvent> eventL) {
        this.eventL = eventL;
    }
}
