/*
 * Describes an edge between two HCILocation ends, plus two Boolean flags with defaults. The from
 * and to setters require non-null locations.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIBlockedEdge {

    @HciField
    private HCILocation fromLoc;

    /**
     * The field defaults to false, matching the alias. The setter accepts null, so code that
     * unboxes the getter result must allow for a null set explicitly.
     */
    @FieldAlias("false")
    @HciField
    private Boolean blockOnlyIfInOutAllowed = false;

    @HciField
    private HCILocation toLoc;

    /**
     * The field defaults to true, matching the alias, so an edge built without calling the setter
     * is reported as bidirectional.
     */
    @FieldAlias("true")
    @HciField
    private Boolean isBidirectional = true;

    public Boolean getBlockOnlyIfInOutAllowed() {
        return blockOnlyIfInOutAllowed;
    }

    public HCILocation getFromLoc() {
        return fromLoc;
    }

    public Boolean getIsBidirectional() {
        return isBidirectional;
    }

    public HCILocation getToLoc() {
        return toLoc;
    }

    public void setBlockOnlyIfInOutAllowed(Boolean blockOnlyIfInOutAllowed) {
        this.blockOnlyIfInOutAllowed = blockOnlyIfInOutAllowed;
    }

    public void setFromLoc(@NonNull HCILocation fromLoc) {
        this.fromLoc = fromLoc;
    }

    public void setIsBidirectional(Boolean isBidirectional) {
        this.isBidirectional = isBidirectional;
    }

    public void setToLoc(@NonNull HCILocation toLoc) {
        this.toLoc = toLoc;
    }

}
