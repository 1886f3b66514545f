/*
 * Mutable per-layer settings: a nullable mapLayX plus two Boolean flags that start as selectable
 * true and show false.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIMapLayerExt {

    @HciField
    private Integer mapLayX;
    /**
     * The alias text matches the initializer here, and the same holds for false on show below.
     */
    @HciField
    @FieldAlias(value="true")
    private Boolean selectable = true;
    @HciField
    @FieldAlias(value="false")
    private Boolean show = false;

    @Nullable
    public Integer getMapLayX() {
        return mapLayX;
    }

    public Boolean getSelectable() {
        return selectable;
    }

    public Boolean getShow() {
        return show;
    }

    /**
     * Setters store null unchanged, so after setSelectable(null) the boxed flag reads back null.
     */
    public void setMapLayX(Integer mapLayX) {
        this.mapLayX = mapLayX;
    }

    public void setSelectable(Boolean selectable) {
        this.selectable = selectable;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }
}
