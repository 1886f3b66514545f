package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

/**
 * Serialized model whose fields are bound by HciField. Lists start empty and the enum and flag
 * fields start at the same values their FieldAlias names, so a fresh instance matches one read
 * with those fields absent.
 */
public class HCITrainCompositionA {

	/**
	 * Starts as an empty list, so a caller that never sets it can iterate it without a null check.
	 */
	@HciField
    private List<HCITrainCompositionT> T = new ArrayList<>();

    @HciField
    private String c;

    /**
     * The FieldAlias text matches the initializer. Keep the two in step if either changes.
     */
    @FieldAlias("false")
    @HciField
    private Boolean n = Boolean.FALSE;

    /**
     * Defaults to priority N, the same letter named in the FieldAlias.
     */
    @FieldAlias("N")
    @HciField
    private HCITrainCompositionPriority p = HCITrainCompositionPriority.N;

    /**
     * Get the T for {@link HCITrainCompositionA}.
     *
     * @return List<HCITrainCompositionT> the T
     */
    public List<HCITrainCompositionT> getT() {
        return this.T;
    }

    /**
     * Get the c for {@link HCITrainCompositionA}.
     *
     * @return String the c
     */
    public String getC() {
        return this.c;
    }

    /**
     * Get the n for {@link HCITrainCompositionA}.
     * 
     * <p><b>Note:</b> STANDARD: false</p>
     *
     * @return Boolean the n
     */
    public Boolean getN() {
        return this.n;
    }

    /**
     * Get the p for {@link HCITrainCompositionA}.
     *
     * @return HCITrainCompositionPriority the p
     */
    public HCITrainCompositionPriority getP() {
        return this.p;
    }

    /**
     * Set the c property for {@link HCITrainCompositionA}.</p>
     *
     * @param c The value to set.
     */
    public void setC(@NonNull String c) {
        // Marked NonNull because c has no default and nothing else here fills it in.
        this.c = c;
    }

    /**
     * Set the T property for {@link HCITrainCompositionA}.</p>
     *
     * @param T The value to set.
     */
    public void setT(List<HCITrainCompositionT> T) {
        // Stores the given reference as is. Passing null replaces the empty default with null.
        this.T = T;
    }

    /**
     * Set the n property for {@link HCITrainCompositionA}.</p>
     * 
     * <p><b>Note:</b> STANDARD: false</p>
     *
     * @param n The value to set.
     */
    public void setN(Boolean n) {
        this.n = n;
    }

    /**
     * Set the p property for {@link HCITrainCompositionA}.</p>
     *
     * @param p The value to set.
     */
    public void setP(HCITrainCompositionPriority p) {
        this.p = p;
    }

}
