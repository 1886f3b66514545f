/*
 * Mutable marker settings: a cluster mode, two icon sizes, an overlay type and two Integer fields.
 * Three fields start from defaults, OFF, N and NONE, and each default matches its FieldAlias text.
 * cluIcoX, icoSizeFav and minZoom stay null until they are set.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIMapMarkerConfig {

    @HciField
    private Integer cluIcoX;
    @HciField
    @FieldAlias(value="OFF")
    private HCIMapClusterMode cluMode = HCIMapClusterMode.OFF;
    @HciField
    @FieldAlias(value="N")
    private HCIIconSize icoSize = HCIIconSize.N;
    @HciField
    private HCIIconSize icoSizeFav;
    @HciField
    private Integer minZoom;
    @HciField
    @FieldAlias(value="NONE")
    private HCIMapOverlayType ovlType = HCIMapOverlayType.NONE;

    @Nullable
    public Integer getCluIcoX() {
        return cluIcoX;
    }

    public HCIMapClusterMode getCluMode() {
        return cluMode;
    }

    public HCIIconSize getIcoSize() {
        return icoSize;
    }

    @Nullable
    public HCIIconSize getIcoSizeFav() {
        return icoSizeFav;
    }

    public Integer getMinZoom() {
        return minZoom;
    }

    public HCIMapOverlayType getOvlType() {
        return ovlType;
    }

    public void setCluIcoX(Integer cluIcoX) {
        this.cluIcoX = cluIcoX;
    }

    /**
     * Accepts null, which replaces the OFF default.
     */
    public void setCluMode(HCIMapClusterMode cluMode) {
        this.cluMode = cluMode;
    }

    public void setIcoSize(HCIIconSize icoSize) {
        this.icoSize = icoSize;
    }

    public void setIcoSizeFav(HCIIconSize icoSizeFav) {
        this.icoSizeFav = icoSizeFav;
    }

    public void setMinZoom(@NonNull Integer minZoom) {
        this.minZoom = minZoom;
    }

    public void setOvlType(HCIMapOverlayType ovlType) {
        this.ovlType = ovlType;
    }
}
