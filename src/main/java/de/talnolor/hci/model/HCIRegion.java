/*
 * Carries a region's category, external number and name. The setters mark their arguments
 * non-null, but nothing assigns the fields at construction, so all three getters return null on a
 * fresh instance.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

public class HCIRegion {

    @HciField
    private HCIRegionCategory cat;
    @HciField
    private Integer extId;
    @HciField
    private String name;

    public HCIRegionCategory getCat() {
        return cat;
    }

    public Integer getExtId() {
        return extId;
    }

    public String getName() {
        return name;
    }

    public void setCat(@NonNull HCIRegionCategory cat) {
        this.cat = cat;
    }

    public void setExtId(@NonNull Integer extId) {
        this.extId = extId;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

}
