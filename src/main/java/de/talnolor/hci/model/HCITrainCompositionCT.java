package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

/**
 * Like HCITrainCompositionC but with no defaults besides the empty list. i and l have setters
 * marked NonNull, yet both read as null until they are set.
 */
public class HCITrainCompositionCT {

	/**
	 * Starts as an empty list, so iteration needs no null check.
	 */
	@HciField
    private List<HCITrainCompositionA> A = new ArrayList<>();

    @HciField
    private String i;

    /**
     * Unlike l in HCITrainCompositionC, this has no FieldAlias and no default, so it starts null.
     */
    @HciField
    private Integer l;

    @HciField
    private String s;

    @HciField
    private String t;

    /**
     * Get the A for {@link HCITrainCompositionCT}.
     *
     * @return List<HCITrainCompositionA> the A
     */
    public List<HCITrainCompositionA> getA() {
        return this.A;
    }

    /**
     * Get the i for {@link HCITrainCompositionCT}.
     *
     * @return String the i
     */
    public String getI() {
        return this.i;
    }

    /**
     * Get the l for {@link HCITrainCompositionCT}.
     *
     * @return Integer the l
     */
    public Integer getL() {
        return this.l;
    }

    /**
     * Get the s for {@link HCITrainCompositionCT}.
     *
     * @return String the s
     */
    @Nullable
    public String getS() {
        return this.s;
    }

    /**
     * Get the t for {@link HCITrainCompositionCT}.
     *
     * @return String the t
     */
    @Nullable
    public String getT() {
        return this.t;
    }

    /**
     * Set the A property for {@link HCITrainCompositionCT}.</p>
     *
     * @param A The value to set.
     */
    public void setA(List<HCITrainCompositionA> A) {
        this.A = A;
    }

    /**
     * Set the i property for {@link HCITrainCompositionCT}.</p>
     *
     * @param i The value to set.
     */
    public void setI(@NonNull String i) {
        this.i = i;
    }

    /**
     * Set the l property for {@link HCITrainCompositionCT}.</p>
     *
     * @param l The value to set.
     */
    public void setL(@NonNull Integer l) {
        // The NonNull mark is on the setter only. getL still returns null on a fresh instance.
        this.l = l;
    }

    /**
     * Set the s property for {@link HCITrainCompositionCT}.</p>
     *
     * @param s The value to set.
     */
    public void setS(String s) {
        this.s = s;
    }

    /**
     * Set the t property for {@link HCITrainCompositionCT}.</p>
     *
     * @param t The value to set.
     */
    public void setT(String t) {
        this.t = t;
    }

}
