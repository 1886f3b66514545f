/*
 * Holds one via location as a location plus two fields with defaults, min starting at 0 and stat
 * at HCIViaStatus.EXR, which the FieldAlias annotations repeat as strings. Plain getters and
 * setters read and write the three fields.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIViaLocation {


    @HciField
    private HCILocation loc;
    /**
     * Default: 0
     */
    @HciField
    @FieldAlias("0")
    private Integer min = 0;
    /**
     * Default: EXR
     */
    @HciField
    @FieldAlias("EXR")
    private HCIViaStatus stat = HCIViaStatus.EXR;

    public HCILocation getLoc() {

        return this.loc;
    }

    public Integer getMin() {

        return this.min;
    }

    public HCIViaStatus getStat() {

        return this.stat;
    }

    /**
     * loc has no default, so getLoc returns null until this setter runs.
     */
    public void setLoc(@NonNull HCILocation loc) {

        this.loc = loc;
    }

    public void setMin(Integer min) {

        this.min = min;
    }

    public void setStat(HCIViaStatus stat) {

        this.stat = stat;
    }


}
