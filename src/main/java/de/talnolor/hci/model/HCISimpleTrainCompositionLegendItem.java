/*
 * Mutable bean for one legend entry, with three nullable string @HciField properties that are set
 * one by one through setters.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCISimpleTrainCompositionLegendItem {
    @HciField
    private String id;
    @HciField
    private String refersTo;
    @HciField
    private String text;

    /**
     * The no-argument constructor leaves id, refersTo and text null until their setters are
     * called.
     */
    public HCISimpleTrainCompositionLegendItem() {
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getRefersTo() {
        return refersTo;
    }

    @Nullable
    public String getText() {
        return text;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRefersTo(String refersTo) {
        this.refersTo = refersTo;
    }

    public void setText(String text) {
        this.text = text;
    }

}
