package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

/**
 * Holds the entries in PD's PS list. e and s default to 0 and n stays null until set.
 */
public class HCITrainCompositionPS {

	@HciField
    private String n;

    /**
     * Defaults to 0 to match the alias, so getE returns 0, not null, when the field is absent.
     */
    @FieldAlias("0")
    @HciField
    private Integer e = 0;

    /**
     * Defaults to 0, the same as e.
     */
    @FieldAlias("0")
    @HciField
    private Integer s = 0;

    /**
     * Get the e for {@link HCITrainCompositionPS}.
     *
     * @return Integer the e
     */
    public Integer getE() {
        return this.e;
    }

    /**
     * Get the n for {@link HCITrainCompositionPS}.
     *
     * @return String the n
     */
    @Nullable
    public String getN() {
        return this.n;
    }

    /**
     * Get the s for {@link HCITrainCompositionPS}.
     *
     * @return Integer the s
     */
    public Integer getS() {
        return this.s;
    }

    /**
     * Set the e property for {@link HCITrainCompositionPS}.</p>
     *
     * @param e The value to set.
     */
    public void setE(Integer e) {
        // Accepts null, which replaces the 0 default.
        this.e = e;
    }

    /**
     * Set the n property for {@link HCITrainCompositionPS}.</p>
     *
     * @param n The value to set.
     */
    public void setN(String n) {
        this.n = n;
    }

    /**
     * Set the s property for {@link HCITrainCompositionPS}.</p>
     *
     * @param s The value to set.
     */
    public void setS(Integer s) {
        this.s = s;
    }

}
