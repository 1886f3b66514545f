package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of HCITrainCompositionPS. b, d and s have defaults matching their FieldAlias, while
 * i and x stay null until set.
 */
public class HCITrainCompositionPD {

	/**
	 * Starts as an empty list, so getPS can be iterated without a null check.
	 */
	@HciField
    private List<HCITrainCompositionPS> PS = new ArrayList<>();

    @HciField
    private String i;

    @HciField
    private Integer x;

    @FieldAlias("false")
    @HciField
    private Boolean b = Boolean.FALSE;

    /**
     * Defaults to direction A, the same letter as the alias text.
     */
    @FieldAlias("A")
    @HciField
    private HCITrainCompositionDirection d = HCITrainCompositionDirection.A;

    /**
     * Defaults to 0, so getS is not null on a fresh instance even though its getter carries no
     * annotation.
     */
    @FieldAlias("0")
    @HciField
    private Integer s = 0;

    /**
     * Get the PS for {@link HCITrainCompositionPD}.
     *
     * @return List<HCITrainCompositionPS> the PS
     */
    public List<HCITrainCompositionPS> getPS() {
        return this.PS;
    }

    /**
     * Get the d for {@link HCITrainCompositionPD}.
     *
     * @return HCITrainCompositionDirection the d
     */
    public HCITrainCompositionDirection getD() {
        return this.d;
    }

    /**
     * Get the i for {@link HCITrainCompositionPD}.
     *
     * @return String the i
     */
    @Nullable
    public String getI() {
        return this.i;
    }

    /**
     * Get the s for {@link HCITrainCompositionPD}.
     *
     * @return Integer the s
     */
    public Integer getS() {
        // Returns 0 unless set. Passing null to setS makes this return null.
        return this.s;
    }

    /**
     * Get the b for {@link HCITrainCompositionPD}.
     * 
     * <p><b>Note:</b> STANDARD: false</p>
     *
     * @return Boolean the b
     */
    public Boolean getB() {
        return this.b;
    }

    /**
     * Set the PS property for {@link HCITrainCompositionPD}.</p>
     *
     * @param PS The value to set.
     */
    public void setPS(List<HCITrainCompositionPS> PS) {
        this.PS = PS;
    }

    /**
     * Set the d property for {@link HCITrainCompositionPD}.</p>
     *
     * @param d The value to set.
     */
    public void setD(HCITrainCompositionDirection d) {
        // Accepts null, which drops the default A.
        this.d = d;
    }

    /**
     * Set the i property for {@link HCITrainCompositionPD}.</p>
     *
     * @param i The value to set.
     */
    public void setI(String i) {
        this.i = i;
    }

    /**
     * Set the s property for {@link HCITrainCompositionPD}.</p>
     *
     * @param s The value to set.
     */
    public void setS(Integer s) {
        this.s = s;
    }

    /**
     * Set the b property for {@link HCITrainCompositionPD}.</p>
     * 
     * <p><b>Note:</b> STANDARD: false</p>
     *
     * @param b The value to set.
     */
    public void setB(Boolean b) {
        this.b = b;
    }

    /**
     * Get the x for {@link HCITrainCompositionPD}.
     *
     * @return Integer the x
     */
    @Nullable
    public Integer getX() {
        // Has no default, so it is null until setX is called.
        return this.x;
    }

    /**
     * Set the x property for {@link HCITrainCompositionPD}.</p>
     *
     * @param x The value to set.
     */
    public void setX(Integer x) {
        this.x = x;
    }

}
