/*
 * Joins a template string with a list of map marker configurations; the list starts empty, while
 * the template stays null until setTpl is called.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIContentStyleTemplate {
    @HciField
    private List<HCIMapMarkerConfig> mapMrkCfgL = new ArrayList<>();

    @HciField
    private String tpl;

    public List<HCIMapMarkerConfig> getMapMrkCfgL() {
        return mapMrkCfgL;
    }

    public String getTpl() {
        return tpl;
    }

    public void setMapMrkCfgL(List<HCIMapMarkerConfig> mapMrkCfgL) {
        this.mapMrkCfgL = mapMrkCfgL;
    }

    public void setTpl(@NonNull String tpl) {
        this.tpl = tpl;
    }

}
