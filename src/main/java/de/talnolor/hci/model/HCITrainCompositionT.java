package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

/**
 * The p field defaults to priority N. a, l, n and s have no default and read as null until set.
 */
public class HCITrainCompositionT {

	@HciField
    private String s;

    /**
     * Matches the alias N. Keep both in step with HCITrainCompositionA.p.
     */
    @FieldAlias("N")
    @HciField
    private HCITrainCompositionPriority p = HCITrainCompositionPriority.N;

    @HciField
    private String a;

    @HciField
    private String l;

    @HciField
    private String n;

    /**
     * Get the a for {@link HCITrainCompositionT}.
     *
     * @return String the a
     */
    @Nullable
    public String getA() {
        return this.a;
    }

    /**
     * Get the l for {@link HCITrainCompositionT}.
     *
     * @return String the l
     */
    @Nullable
    public String getL() {
        return this.l;
    }

    /**
     * Get the n for {@link HCITrainCompositionT}.
     *
     * @return String the n
     */
    @Nullable
    public String getN() {
        return this.n;
    }

    /**
     * Get the p for {@link HCITrainCompositionT}.
     *
     * @return HCITrainCompositionPriority the p
     */
    public HCITrainCompositionPriority getP() {
        // Not Nullable, since p starts at N, but setP(null) can still make it null.
        return this.p;
    }

    /**
     * Get the s for {@link HCITrainCompositionT}.
     *
     * @return String the s
     */
    @Nullable
    public String getS() {
        return this.s;
    }

    /**
     * Set the a property for {@link HCITrainCompositionT}.</p>
     *
     * @param a The value to set.
     */
    public void setA(String a) {
        this.a = a;
    }

    /**
     * Set the l property for {@link HCITrainCompositionT}.</p>
     *
     * @param l The value to set.
     */
    public void setL(String l) {
        this.l = l;
    }

    /**
     * Set the n property for {@link HCITrainCompositionT}.</p>
     *
     * @param n The value to set.
     */
    public void setN(String n) {
        this.n = n;
    }

    /**
     * Set the p property for {@link HCITrainCompositionT}.</p>
     *
     * @param p The value to set.
     */
    public void setP(HCITrainCompositionPriority p) {
        // Accepts null without a check.
        this.p = p;
    }

    /**
     * Set the s property for {@link HCITrainCompositionT}.</p>
     *
     * @param s The value to set.
     */
    public void setS(String s) {
        this.s = s;
    }

}
