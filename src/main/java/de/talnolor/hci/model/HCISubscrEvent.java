package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * One event pushed for a subscription: when it was sent (date yyyyMMdd, time HHmmss) and its text.
 */
public class HCISubscrEvent {

    @HciField
    private String date;
    @HciField
    private String time;
    @HciField
    private String text;

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setText(String text) {
        this.text = text;
    }
}
