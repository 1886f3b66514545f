package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

/**
 * GR and T start as empty lists. d, r and v take defaults A, false and B, each matching its
 * FieldAlias.
 */
public class HCITrainCompositionTC {

	/**
	 * Starts empty. The setter is NonNull, so it is kept non-null unless null is passed to it
	 * anyway.
	 */
	@HciField
    private List<HCITrainCompositionGR> GR = new ArrayList<>();
    
	@HciField
    private List<HCITrainCompositionT> T = new ArrayList<>();

    /**
     * Defaults to direction A, the same default as d in HCITrainCompositionPD.
     */
    @FieldAlias("A")
    @HciField
    private HCITrainCompositionDirection d = HCITrainCompositionDirection.A;

    @FieldAlias("false")
    @HciField
    private Boolean r = Boolean.FALSE;

    /**
     * The default is B, not A, so a missing field reads as HCITrainCompositionValidity.B.
     */
    @FieldAlias("B")
    @HciField
    private HCITrainCompositionValidity v = HCITrainCompositionValidity.B;

    /**
     * Get the d for {@link HCITrainCompositionTC}.
     *
     * @return HCITrainCompositionDirection the d
     */
    public HCITrainCompositionDirection getD() {
        return this.d;
    }

    /**
     * Get the GR for {@link HCITrainCompositionTC}.
     *
     * @return List<HCITrainCompositionGR> the GR
     */
    public List<HCITrainCompositionGR> getGR() {
        // Returns the live list, so adding to it changes this object.
        return this.GR;
    }

    /**
     * Get the r for {@link HCITrainCompositionTC}.
     * 
     * <p><b>Note:</b> STANDARD = false</p>
     *
     * @return Boolean the r
     */
    public Boolean getR() {
        return this.r;
    }

    /**
     * Get the T for {@link HCITrainCompositionTC}.
     *
     * @return List<HCITrainCompositionT> the T
     */
    public List<HCITrainCompositionT> getT() {
        return this.T;
    }

    /**
     * Get the v for {@link HCITrainCompositionTC}.
     *
     * @return HCITrainCompositionValidity the v
     */
    public HCITrainCompositionValidity getV() {
        return this.v;
    }

    /**
     * Set the d property for {@link HCITrainCompositionTC}.</p>
     *
     * @param d The value to set.
     */
    public void setD(HCITrainCompositionDirection d) {
        this.d = d;
    }

    /**
     * Set the GR property for {@link HCITrainCompositionTC}.</p>
     *
     * @param GR The value to set.
     */
    public void setGR(@NonNull List<HCITrainCompositionGR> GR) {
        // Stores the caller's list without copying it.
        this.GR = GR;
    }

    /**
     * Set the r property for {@link HCITrainCompositionTC}.</p>
     * 
     * <p><b>Note:</b> STANDARD = false</p>
     *
     * @param r The value to set.
     */
    public void setR(Boolean r) {
        this.r = r;
    }

    /**
     * Set the T property for {@link HCITrainCompositionTC}.</p>
     *
     * @param T The value to set.
     */
    public void setT(List<HCITrainCompositionT> T) {
        this.T = T;
    }

    /**
     * Set the v property for {@link HCITrainCompositionTC}.</p>
     *
     * @param v The value to set.
     */
    public void setV(HCITrainCompositionValidity v) {
        this.v = v;
    }

}
