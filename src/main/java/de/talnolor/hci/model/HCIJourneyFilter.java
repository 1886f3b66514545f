package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * A filter on the journeys of a search: what is filtered (type), how (mode) and the value.
 */
public class HCIJourneyFilter {

    @HciField
    private HCIJourneyFilterType type;
    @HciField
    private HCIJourneyFilterMode mode;
    @HciField
    private String value;

    public HCIJourneyFilterType getType() {
        return type;
    }

    public HCIJourneyFilterMode getMode() {
        return mode;
    }

    public String getValue() {
        return value;
    }

    public void setType(HCIJourneyFilterType type) {
        this.type = type;
    }

    public void setMode(HCIJourneyFilterMode mode) {
        this.mode = mode;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
