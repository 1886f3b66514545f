package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

/**
 * g and tcgX have no defaults but have setters marked NonNull. Only r starts with a value, false.
 */
public class HCITrainCompositionGR {

	@HciField
    private String g;

    @HciField
    private Integer tcgX;

    /**
     * The alias and the initializer both give false. Keep them matching.
     */
    @FieldAlias("false")
    @HciField
    private Boolean r = Boolean.FALSE;

    /**
     * Get the g for {@link HCITrainCompositionGR}.
     *
     * @return String the g
     */
    public String getG() {
        return this.g;
    }

    /**
     * Get the r for {@link HCITrainCompositionGR}.
     *
     * @return Boolean the r
     */
    public Boolean getR() {
        // Returns false on a fresh instance rather than null.
        return this.r;
    }

    /**
     * Get the tcgX for {@link HCITrainCompositionGR}.
     *
     * @return <code>Integer</code> the tcgX
     */
    public Integer getTcgX() {
        return this.tcgX;
    }

    /**
     * Set the g property for {@link HCITrainCompositionGR}.</p>
     *
     * @param g The value to set.
     */
    public void setG(@NonNull String g) {
        this.g = g;
    }

    /**
     * Set the r property for {@link HCITrainCompositionGR}.</p>
     *
     * @param r The value to set.
     */
    public void setR(Boolean r) {
        this.r = r;
    }

    /**
     * Set the tcgX property for {@link HCITrainCompositionGR}.</p>
     *
     * @param tcgX The value to set.
     */
    public void setTcgX(@NonNull Integer tcgX) {
        // The NonNull mark is on the setter only. getTcgX is null until this is called.
        this.tcgX = tcgX;
    }

}
