/*
 * Describes one traveller for a tariff request, which holds a list of these in tvlrProf. age and
 * redtnCard default to 0, matching their @FieldAlias, while the three enum fields type,
 * disabledType and ticketType start null. disabledType and ticketType also carry @ProfileFeature
 * lists.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

public class HCITariffTravellerProfile {
    @HciField
    @FieldAlias("0")
    private Integer age = 0;
    @HciField
    @ProfileFeature({"IR.1"})
    private HCITariffTravellerProfileDisabledType disabledType;
    @HciField
    @FieldAlias("0")
    private Integer redtnCard = 0;
    @HciField
    @ProfileFeature({"RMV.5", "RMV.6", "RMV.7", "RMV.8", "RMV.9", "RMV.10", "RMV.11", "RMV.12"})
    private HCITariffTravellerTicketType ticketType;
    @HciField
    private HCITariffTravellerProfileType type;

    /**
     * Returns 0, not null, when no age was set, so a zero here cannot be told apart from an
     * explicit setAge(0).
     */
    public Integer getAge() {
        return this.age;
    }

    @Nullable
    public HCITariffTravellerProfileDisabledType getDisabledType() {
        return this.disabledType;
    }

    public Integer getRedtnCard() {
        return this.redtnCard;
    }

    @Nullable
    public HCITariffTravellerTicketType getTicketType() {
        return this.ticketType;
    }

    @Nullable
    public HCITariffTravellerProfileType getType() {
        return this.type;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setDisabledType(HCITariffTravellerProfileDisabledType disabledType) {
        this.disabledType = disabledType;
    }

    /**
     * Stores any Integer with no range check, and accepts null.
     */
    public void setRedtnCard(Integer redtnCard) {
        this.redtnCard = redtnCard;
    }

    public void setTicketType(HCITariffTravellerTicketType ticketType) {
        this.ticketType = ticketType;
    }

    public void setType(HCITariffTravellerProfileType type) {
        this.type = type;
    }
}
