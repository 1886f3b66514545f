/*
 * Holds a caption, a description and a list of Integer references to child content entries. The
 * list starts empty and its setter rejects null.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIChildExternalContentList {

    @HciField
    private String caption;

    /**
     * The list starts empty so getChildExtContRefL can be iterated at once. The getter exposes the
     * same list instance.
     */
    @HciField
    private List<Integer> childExtContRefL = new ArrayList<>();

    @HciField
    private String description;

    @Nullable
    public String getCaption() {
        return caption;
    }

    public List<Integer> getChildExtContRefL() {
        return childExtContRefL;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * The setter is marked NonNull, which keeps the not-Nullable getter's promise of a list.
     */
    public void setChildExtContRefL(@NonNull List<Integer> childExtContRefL) {
        this.childExtContRefL = childExtContRefL;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
