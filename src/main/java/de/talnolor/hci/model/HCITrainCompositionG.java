package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of HCITrainCompositionC and a list of HCITrainCompositionT. fc, lc and r have
 * defaults matching their FieldAlias, while i has no default and a NonNull setter.
 */
public class HCITrainCompositionG {

	@HciField
    private List<HCITrainCompositionC> C = new ArrayList<>();

    @HciField
    private String i;

    /**
     * Defaults to 0, as the alias says, so getFc never returns null on a fresh instance.
     */
    @FieldAlias("0")
    @HciField
    private Integer fc = 0;

    /**
     * Defaults to 0, the same as fc.
     */
    @FieldAlias("0")
    @HciField
    private Integer lc = 0;
    
    /**
     * Declared after the scalar fields, yet like C it starts as an empty list.
     */
    @HciField
    private List<HCITrainCompositionT> T = new ArrayList<>();

    @FieldAlias("false")
    @HciField
    private Boolean r = Boolean.FALSE;

    /**
     * Get the C for {@link HCITrainCompositionG}.
     *
     * @return List<HCITrainCompositionC> the C
     */
    public List<HCITrainCompositionC> getC() {
        return this.C;
    }

    /**
     * Get the fc for {@link HCITrainCompositionG}.
     * 
     * <p><b>Note:</b> STANDARD: 0</p>
     *
     * @return Integer the fc
     */
    public Integer getFc() {
        return this.fc;
    }

    /**
     * Get the i for {@link HCITrainCompositionG}.
     *
     * @return String the i
     */
    public String getI() {
        return this.i;
    }

    /**
     * Get the lc for {@link HCITrainCompositionG}.
     * 
     * <p><b>Note:</b> STANDARD: 0</p>
     *
     * @return Integer the lc
     */
    public Integer getLc() {
        return this.lc;
    }

    /**
     * Get the r for {@link HCITrainCompositionG}.
     * 
     * <p><b>Note:</b> STANDARD: false</p>
     *
     * @return Boolean the r
     */
    public Boolean getR() {
        return this.r;
    }

    /**
     * Set the C property for {@link HCITrainCompositionG}.</p>
     *
     * @param C The value to set.
     */
    public void setC(List<HCITrainCompositionC> C) {
        this.C = C;
    }

    /**
     * Set the fc property for {@link HCITrainCompositionG}.</p>
     *
     * @param fc The value to set.
     */
    public void setFc(Integer fc) {
        this.fc = fc;
    }

    /**
     * Set the i property for {@link HCITrainCompositionG}.</p>
     *
     * @param i The value to set.
     */
    public void setI(@NonNull String i) {
        // The NonNull mark is on the setter only. getI returns null until this is called.
        this.i = i;
    }

    /**
     * Set the lc property for {@link HCITrainCompositionG}.</p>
     * 
     * <p><b>Note:</b> STANDARD: 0</p>
     *
     * @param lc The value to set.
     */
    public void setLc(Integer lc) {
        this.lc = lc;
    }

    /**
     * Set the r property for {@link HCITrainCompositionG}.</p>
     * 
     * <p><b>Note:</b> STANDARD: false</p>
     *
     * @param r The value to set.
     */
    public void setR(Boolean r) {
        this.r = r;
    }

    /**
     * Get the T for {@link HCITrainCompositionG}.
     *
     * @return List<HCITrainCompositionT> the T
     */
    public List<HCITrainCompositionT> getT() {
        return this.T;
    }

    /**
     * Set the T property for {@link HCITrainCompositionG}.</p>
     *
     * @param T The value to set.
     */
    public void setT(List<HCITrainCompositionT> T) {
        // Stores the given reference as is. Null replaces the empty list with null.
        this.T = T;
    }

}
