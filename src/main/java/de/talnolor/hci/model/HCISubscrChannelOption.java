package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * One option of a push channel, a type and its value.
 */
public class HCISubscrChannelOption {

    @HciField
    private HCISubscrChannelOptionType type;
    @HciField
    private String value;

    public HCISubscrChannelOptionType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setType(HCISubscrChannelOptionType type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
