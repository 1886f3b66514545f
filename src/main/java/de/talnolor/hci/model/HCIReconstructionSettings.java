/*
 * Holds reconstruction settings as a mutable bean: two nested objects, flags and times, which stay
 * null until set, and a Boolean flag that starts true. Getters return the stored references
 * directly, so changes made through a returned object show up here.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIReconstructionSettings {

    @HciField
    private HCIReconstructionFlags flags;
    @HciField
    private HCIReconstructionTimeDeviation times;
    @HciField
    @FieldAlias("true")
    private Boolean useCombinedComparison = true;

    @Nullable
    public HCIReconstructionFlags getFlags() {
        return flags;
    }

    @Nullable
    public HCIReconstructionTimeDeviation getTimes() {
        return times;
    }

    /**
     * This is a boxed Boolean, so setUseCombinedComparison(null) is accepted, and unboxing this
     * result afterwards throws NullPointerException.
     */
    public Boolean getUseCombinedComparison() {
        return useCombinedComparison;
    }

    public void setFlags(HCIReconstructionFlags flags) {
        this.flags = flags;
    }

    public void setTimes(HCIReconstructionTimeDeviation times) {
        this.times = times;
    }

    public void setUseCombinedComparison(Boolean useCombinedComparison) {
        this.useCombinedComparison = useCombinedComparison;
    }

}
