/*
 * Represents one filter action as a list of change entries, a list of condition entries and a mode
 * that is either AND or OR. The instance initializer gives every new object two empty lists and
 * the AND mode, so the getters return non-null values until a setter stores something else.
 */
package de.talnolor.hci.model;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIClientFilterAction {

    @HciField
    private List<HCIClientFilterActionChange> chgFltrL;

    @HciField
    private List<HCIClientFilterActionCondition> condFltrL;

    /**
     * The alias string is the same as the AND constant that the initializer assigns below.
     */
    @FieldAlias("AND")
    @HciField
    private HCIClientFilterActionConditionMode condMode;

    {
        // These assignments run before any constructor body, so even a default-constructed object
        // can be appended to straight away.
        chgFltrL = new ArrayList<>();
        condFltrL = new ArrayList<>();
        condMode = HCIClientFilterActionConditionMode.AND;
    }

    /**
     * Returns the stored list itself, so adding to it changes this object.
     */
    public List<HCIClientFilterActionChange> getChgFltrL() {
        return chgFltrL;
    }

    public List<HCIClientFilterActionCondition> getCondFltrL() {
        return condFltrL;
    }

    public HCIClientFilterActionConditionMode getCondMode() {
        return condMode;
    }

    /**
     * Keeps the given reference as it is; passing null replaces the empty list, and getChgFltrL
     * then returns null.
     */
    public void setChgFltrL(List<HCIClientFilterActionChange> chgFltrL) {
        this.chgFltrL = chgFltrL;
    }

    public void setCondFltrL(List<HCIClientFilterActionCondition> condFltrL) {
        this.condFltrL = condFltrL;
    }

    public void setCondMode(HCIClientFilterActionConditionMode condMode) {
        this.condMode = condMode;
    }

}
