/*
 * Holds weather settings: an enabled flag that defaults to false and three Integer limits,
 * minZoom, refreshAfterDistance and refreshAfterElapsed, which start null and are marked Nullable
 * when read. Each field has a plain getter and setter with no check on range or sign.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIWeatherConfig {


    @HciField
    private Integer minZoom;
    @HciField
    private Integer refreshAfterDistance;
    @HciField
    private Integer refreshAfterElapsed;
    /**
     * Default: false
     */
    @HciField
    @FieldAlias("false")
    private Boolean enabled = Boolean.FALSE;

    public Boolean getEnabled() {

        return this.enabled;
    }

    @Nullable
    public Integer getMinZoom() {

        return this.minZoom;
    }

    @Nullable
    public Integer getRefreshAfterDistance() {

        return this.refreshAfterDistance;
    }

    @Nullable
    public Integer getRefreshAfterElapsed() {

        return this.refreshAfterElapsed;
    }

    /**
     * Nothing here rejects null, so after setEnabled(null) an unboxing read such as if
     * (getEnabled()) throws NullPointerException.
     */
    public void setEnabled(Boolean enabled) {

        this.enabled = enabled;
    }

    public void setMinZoom(Integer minZoom) {

        this.minZoom = minZoom;
    }

    public void setRefreshAfterDistance(Integer refreshAfterDistance) {

        this.refreshAfterDistance = refreshAfterDistance;
    }

    public void setRefreshAfterElapsed(Integer refreshAfterElapsed) {

        this.refreshAfterElapsed = refreshAfterElapsed;
    }


}
