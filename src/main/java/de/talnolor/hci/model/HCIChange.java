/*
 * Pairs a required text with an optional duration, given both as an HCITimeFormat and as a string.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCIChange {

    @HciField
    private HCITimeFormat durFS;

    @HciField
    private String durS;

    @HciField
    private String txt;

    @Nullable
    public HCITimeFormat getDurFS() {
        return durFS;
    }

    @Nullable
    public String getDurS() {
        return durS;
    }

    /**
     * Not marked Nullable because setTxt requires non-null, though a fresh object still returns
     * null here before that call.
     */
    public String getTxt() {
        return txt;
    }

    public void setDurFS(HCITimeFormat durFS) {
        this.durFS = durFS;
    }

    public void setDurS(String durS) {
        this.durS = durS;
    }

    public void setTxt(@NonNull String txt) {
        this.txt = txt;
    }

}
