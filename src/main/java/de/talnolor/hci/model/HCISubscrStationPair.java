/*
 * Pairs a stop with an optional direction stop and a bothDir flag, all mutable HciField values
 * with plain accessors.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCISubscrStationPair {
    /**
     * Starts false, matching the FieldAlias text, so an unset pair reads false rather than null.
     */
    @FieldAlias("false")
    @HciField
    private Boolean bothDir = false;
    @HciField
    private HCILocation dirStop;
    @HciField
    private HCILocation stop;

    public Boolean getBothDir() {
        return bothDir;
    }

    @Nullable
    public HCILocation getDirStop() {
        return dirStop;
    }

    public HCILocation getStop() {
        return stop;
    }

    public void setBothDir(Boolean bothDir) {
        this.bothDir = bothDir;
    }

    public void setDirStop(HCILocation dirStop) {
        this.dirStop = dirStop;
    }

    public void setStop(@NonNull HCILocation stop) {
        this.stop = stop;
    }
}
