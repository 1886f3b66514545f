/*
 * Holds a subject and a body text as two independent strings, with no validation, trimming or
 * defaults; either may stay null.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * A text to share: subject and body.
 */
public class HCIShareText {

    @HciField
    private String subject;
    @HciField
    private String text;

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setText(String text) {
        this.text = text;
    }
}
