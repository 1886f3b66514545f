/*
 * Data holder for the three text fields of a route direction, each marked @HciField. Nothing
 * assigns them on construction, so every getter is @Nullable and returns null until its setter
 * runs.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCIHimMatchAffectedRouteDirection {
    @HciField
    private String flag;
    @HciField
    private String key;
    @HciField
    private String txt;

    @Nullable
    public String getFlag() {
        return this.flag;
    }

    @Nullable
    public String getKey() {
        return this.key;
    }

    @Nullable
    public String getTxt() {
        return this.txt;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
