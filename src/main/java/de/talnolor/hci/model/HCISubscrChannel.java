/*
 * Describes one channel by an id, name, address, type, language, an active flag and two lists,
 * subscription types and typed options. Every member is a plain getter or setter, with no
 * validation and no copying.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;
import java.util.ArrayList;
import java.util.List;

/**
 * A push channel of a subscription user: where and how notifications are delivered.
 */
public class HCISubscrChannel {

    @HciField
    private String channelId;
    @HciField
    private String name;
    @HciField
    private String address;
    /**
     * Boxed Boolean, so an unset flag reads as null, and unboxing it in a condition throws
     * NullPointerException; callers must check for null before using it as a boolean.
     */
    @HciField
    private Boolean active;
    @HciField
    private HCISubscrChannelType type;
    /**
     * This list and options both start as empty ArrayLists, so an unset value iterates as empty.
     * The getters return the stored list itself and the setters replace it, so a null passed in
     * comes back as null.
     */
    @HciField
    private List<HCISubscrType> subscrTypes = new ArrayList<>();
    @HciField
    private String language;
    @HciField
    private List<HCISubscrChannelOption> options = new ArrayList<>();

    public String getChannelId() {
        return channelId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public Boolean getActive() {
        return active;
    }

    public HCISubscrChannelType getType() {
        return type;
    }

    public List<HCISubscrType> getSubscrTypes() {
        return subscrTypes;
    }

    public String getLanguage() {
        return language;
    }

    public List<HCISubscrChannelOption> getOptions() {
        return options;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setType(HCISubscrChannelType type) {
        this.type = type;
    }

    public void setSubscrTypes(List<HCISubscrType> subscrTypes) {
        this.subscrTypes = subscrTypes;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOptions(List<HCISubscrChannelOption> options) {
        this.options = options;
    }
}
