/*
 * Holds a typed reference made of three optional Integers whose names match the fare-set, fare and
 * ticket levels. Nothing here ties those numbers to any list.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCITariffRef {

    @HciField
    private Integer fareSetX;

    @HciField
    private Integer fareX;

    @HciField
    private Integer ticketX;

    @HciField
    private HCITariffRefType type;

    public @Nullable Integer getFareSetX() {
        return fareSetX;
    }

    public @Nullable Integer getFareX() {
        return fareX;
    }

    public @Nullable Integer getTicketX() {
        return ticketX;
    }

    public HCITariffRefType getType() {
        return type;
    }

    /**
     * Accepts any Integer or null with no range check.
     */
    public void setFareSetX(Integer value) {
        this.fareSetX = value;
    }

    public void setFareX(Integer value) {
        this.fareX = value;
    }

    public void setTicketX(Integer value) {
        this.ticketX = value;
    }

    public void setType(@NonNull HCITariffRefType value) {
        this.type = value;
    }

}
