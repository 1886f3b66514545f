package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of HCITrainCompositionA plus scalar fields. l and r carry defaults matching their
 * FieldAlias, while i, n, s, t and tcctX stay null until set.
 */
public class HCITrainCompositionC {

	/**
	 * Starts empty so getA never returns null unless setA is given null.
	 */
	@HciField
    private List<HCITrainCompositionA> A = new ArrayList<>();

    @HciField
    private String i;

    /**
     * Defaults to 0 so getL returns a value even when the field is absent.
     */
    @FieldAlias("0")
    @HciField
    private Integer l = 0;

    @HciField
    private String n;

    /**
     * Defaults to false, matching the alias text, so getR is not null on a fresh instance.
     */
    @FieldAlias("false")
    @HciField
    private Boolean r = Boolean.FALSE;

    @HciField
    private String s;

    @HciField
    private String t;

    /**
     * Has no default, so getTcctX returns null until it is set.
     */
    @HciField
    private Integer tcctX;

    /**
     * Get the A for {@link HCITrainCompositionC}.
     *
     * @return List<HCITrainCompositionA> the A
     */
    public List<HCITrainCompositionA> getA() {
        return this.A;
    }

    /**
     * Get the i for {@link HCITrainCompositionC}.
     *
     * @return String the i
     */
    @Nullable
    public String getI() {
        return this.i;
    }

    /**
     * Get the l for {@link HCITrainCompositionC}.
     * 
     * <p><b>Note:</b> STANDARD: 0</p>
     *
     * @return Integer the l
     */
    public Integer getL() {
        return this.l;
    }

    /**
     * Get the n for {@link HCITrainCompositionC}.
     *
     * @return String the n
     */
    @Nullable
    public String getN() {
        return this.n;
    }

    /**
     * Get the r for {@link HCITrainCompositionC}.
     * 
     * <p><b>Note:</b> STANDARD: false</p>
     *
     * @return Boolean the r
     */
    public Boolean getR() {
        return this.r;
    }

    /**
     * Get the s for {@link HCITrainCompositionC}.
     *
     * @return String the s
     */
    @Nullable
    public String getS() {
        return this.s;
    }

    /**
     * Get the t for {@link HCITrainCompositionC}.
     *
     * @return String the t
     */
    @Nullable
    public String getT() {
        return this.t;
    }

    /**
     * Get the tcctX for {@link HCITrainCompositionC}.
     *
     * @return Integer the tcctX
     */
    @Nullable
    public Integer getTcctX() {
        return this.tcctX;
    }

    /**
     * Set the A property for {@link HCITrainCompositionC}.</p>
     *
     * @param A The value to set.
     */
    public void setA(List<HCITrainCompositionA> A) {
        // Replaces the list reference itself. Later changes to the caller's list show through
        // here.
        this.A = A;
    }

    /**
     * Set the i property for {@link HCITrainCompositionC}.</p>
     *
     * @param i The value to set.
     */
    public void setI(String i) {
        this.i = i;
    }

    /**
     * Set the l property for {@link HCITrainCompositionC}.</p>
     * 
     * <p><b>Note:</b> STANDARD: 0</p>
     *
     * @param l The value to set.
     */
    public void setL(Integer l) {
        this.l = l;
    }

    /**
     * Set the n property for {@link HCITrainCompositionC}.</p>
     *
     * @param n The value to set.
     */
    public void setN(String n) {
        this.n = n;
    }

    /**
     * Set the r property for {@link HCITrainCompositionC}.</p>
     * 
     * <p><b>Note:</b> STANDARD: false</p>
     *
     * @param r The value to set.
     */
    public void setR(Boolean r) {
        this.r = r;
    }

    /**
     * Set the s property for {@link HCITrainCompositionC}.</p>
     *
     * @param s The value to set.
     */
    public void setS(String s) {
        this.s = s;
    }

    /**
     * Set the t property for {@link HCITrainCompositionC}.</p>
     *
     * @param t The value to set.
     */
    public void setT(String t) {
        this.t = t;
    }

    /**
     * Set the tcctX property for {@link HCITrainCompositionC}.</p>
     *
     * @param tcctX The value to set.
     */
    public void setTcctX(Integer tcctX) {
        this.tcctX = tcctX;
    }

}
