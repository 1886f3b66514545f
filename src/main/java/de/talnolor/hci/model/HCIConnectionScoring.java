/*
 * Holds one scoring: its type, an optional name and icon index, and a list of scores.
 * HCIConnectionScoreGroup keeps lists of these scorings and names one scoring type as its initial
 * one.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIConnectionScoring {
    @HciField
    private List<HCIConnectionScore> conScoreL = new ArrayList<>();

    @HciField
    private Integer icoX;

    @HciField
    private String name;

    @HciField
    private HCIConnectionScoringType type;

    public List<HCIConnectionScore> getConScoreL() {
        return conScoreL;
    }

    @Nullable
    public Integer getIcoX() {
        return icoX;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public HCIConnectionScoringType getType() {
        return type;
    }

    public void setConScoreL(List<HCIConnectionScore> conScoreL) {
        this.conScoreL = conScoreL;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(@NonNull HCIConnectionScoringType type) {
        this.type = type;
    }

}
