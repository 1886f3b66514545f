/*
 * Describes a one-field search: the typed input, an optional coordinate, a list of request types,
 * a language flag and a result cap. Only ignoreLang and maxLoc have defaults, false and 5, and
 * each is mirrored by its @FieldAlias text.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_OneFieldSearch extends HCIServiceRequest {

    @HciField()
    private String input;

    @HciField()
    private HCICoord pos;

    /**
     * Starts empty. setType replaces the whole list reference rather than copying its entries.
     */
    @HciField()
    private List<HCIOneFieldSearchRequestType> type = new ArrayList<>();

    @FieldAlias(value="false")
    @HciField()
    private Boolean ignoreLang = false;

    @FieldAlias(value="5")
    @HciField()
    private Integer maxLoc = 5;

    public Boolean getIgnoreLang() {
        return ignoreLang;
    }

    public String getInput() {
        return input;
    }

    public Integer getMaxLoc() {
        return maxLoc;
    }

    public @Nullable HCICoord getPos() {
        return pos;
    }

    public List<HCIOneFieldSearchRequestType> getType() {
        return type;
    }

    public void setIgnoreLang(Boolean ignoreLang) {
        this.ignoreLang = ignoreLang;
    }

    public void setInput(@NonNull String input) {
        this.input = input;
    }

    public void setMaxLoc(Integer maxLoc) {
        this.maxLoc = maxLoc;
    }

    public void setPos(HCICoord pos) {
        this.pos = pos;
    }

    public void setType(List<HCIOneFieldSearchRequestType> type) {
        this.type = type;
    }
}
