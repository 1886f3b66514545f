/*
 * Pairs a content string with an HCIContentType; neither field has a default, so both stay null
 * until their setters run.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

public class HCIContent {
    @HciField
    private String content;

    @HciField
    private HCIContentType type;


    public String getContent() {
        return content;
    }

    public HCIContentType getType() {
        return type;
    }

    public void setContent(@NonNull String content) {
        this.content = content;
    }


    public void setType(@NonNull HCIContentType type) {
        this.type = type;
    }

}
