/*
 * Holds a single score as a Long and as a String, plus a list of integer references. The class
 * only stores and returns these values and applies no rule linking one field to another.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIConnectionScore {
    /**
     * Starts as an empty list, so getConRefL returns a non-null list until a setter replaces it.
     */
    @HciField
    private List<Integer> conRefL = new ArrayList<>();

    @HciField
    private Long score;

    @HciField
    private String scoreS;

    public List<Integer> getConRefL() {
        return conRefL;
    }

    public Long getScore() {
        return score;
    }

    public String getScoreS() {
        return scoreS;
    }

    public void setConRefL(@NonNull List<Integer> conRefL) {
        this.conRefL = conRefL;
    }


    public void setScore(@NonNull Long score) {
        this.score = score;
    }


    public void setScoreS(@NonNull String scoreS) {
        this.scoreS = scoreS;
    }

}
