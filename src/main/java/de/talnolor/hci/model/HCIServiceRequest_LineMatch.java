/*
 * Holds the parameters of a line-match request as plain mutable state: a list of HCIJourneyFilter
 * entries, an input string and three Boolean switches, each tagged @HciField. Callers fill it
 * through the setters and read it back through the getters, which return the stored references as
 * they are, with no checks or copying.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LineMatch extends HCIServiceRequest {
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    @HciField
    private String input;
    @HciField
    @FieldAlias("false")
    private Boolean addMainLines = false;
    @HciField
    @FieldAlias("false")
    private Boolean addSubLines = false;
    @HciField
    @FieldAlias("false")
    private Boolean onlyMainLines = false;

    public Boolean getAddMainLines() {
        return addMainLines;
    }

    public Boolean getAddSubLines() {
        return addSubLines;
    }

    @Nullable
    public String getInput() {
        return input;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public Boolean getOnlyMainLines() {
        return onlyMainLines;
    }

    /**
     * Storing null is allowed, so after setAddMainLines(null) the getter returns null, not false,
     * because the initializer runs only at construction.
     */
    public void setAddMainLines(Boolean addMainLines) {
        this.addMainLines = addMainLines;
    }

    public void setAddSubLines(Boolean addSubLines) {
        this.addSubLines = addSubLines;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setOnlyMainLines(Boolean onlyMainLines) {
        this.onlyMainLines = onlyMainLines;
    }
}
