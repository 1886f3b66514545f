/*
 * Pairs an HCILocation with an HCIAntiViaStatus.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIAntiViaLocation {

    @HciField
    private HCILocation loc;

    /**
     * The field starts as NCAVM, matching the alias, so a location whose status was never set
     * still reads as NCAVM; loc starts null.
     */
    @FieldAlias("NCAVM")
    @HciField
    private HCIAntiViaStatus stat = HCIAntiViaStatus.NCAVM;

    public HCILocation getLoc() {
        return loc;
    }

    public HCIAntiViaStatus getStat() {
        return stat;
    }

    public void setLoc(@NonNull HCILocation loc) {
        this.loc = loc;
    }

    public void setStat(HCIAntiViaStatus stat) {
        this.stat = stat;
    }
}
