/*
 * Mutable holder for two HCIMapLayerExt lists, an HCIPropertyPair list and a string list. Each
 * list starts empty, so the getters return non-null lists until a setter stores null.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIMapConfig {

    @HciField
    private List<HCIMapLayerExt> baseMapL = new ArrayList<HCIMapLayerExt>();
    @HciField
    private List<HCIPropertyPair> keyValueL = new ArrayList<HCIPropertyPair>();
    @HciField
    private List<HCIMapLayerExt> overlayL = new ArrayList<HCIMapLayerExt>();
    @HciField
    private List<String> tagL = new ArrayList<String>();

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this config.
     */
    public List<HCIMapLayerExt> getBaseMapL() {
        return baseMapL;
    }

    public List<HCIPropertyPair> getKeyValueL() {
        return keyValueL;
    }

    public List<HCIMapLayerExt> getOverlayL() {
        return overlayL;
    }

    public List<String> getTagL() {
        return tagL;
    }

    public void setBaseMapL(@NonNull List<HCIMapLayerExt> baseMapL) {
        this.baseMapL = baseMapL;
    }

    public void setKeyValueL(List<HCIPropertyPair> keyValueL) {
        this.keyValueL = keyValueL;
    }

    public void setOverlayL(List<HCIMapLayerExt> overlayL) {
        this.overlayL = overlayL;
    }

    public void setTagL(List<String> tagL) {
        this.tagL = tagL;
    }
}
