/*
 * Pairs a reliability rating for the original connection with one for its alternative.
 */
package de.talnolor.hci.model;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIConnectionReliability {

    @HciField
    @FieldAlias("UNDEF")
    private HCIConnectionReliabilityType alternative;
    // Both fields start out as UNDEF.
    @HciField
    @FieldAlias("UNDEF")
    private HCIConnectionReliabilityType original = alternative = HCIConnectionReliabilityType.UNDEF;

    public HCIConnectionReliabilityType getAlternative() {
        return alternative;
    }

    public HCIConnectionReliabilityType getOriginal() {
        return original;
    }

    /**
     * Neither setter checks for null, so after a null is set the getter returns null rather than
     * UNDEF.
     */
    public void setAlternative(HCIConnectionReliabilityType alternative) {
        this.alternative = alternative;
    }

    public void setOriginal(HCIConnectionReliabilityType original) {
        this.original = original;
    }

}
