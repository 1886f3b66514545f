/*
 * Holds an optional template string and a display mode for content.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIContentStyle {
    /**
     * Defaults to COL, matching its alias string, so getDspMode is non-null unless setDspMode is
     * given null.
     */
    @FieldAlias("COL")
    @HciField
    private HCIContentStyleDisplayMode dspMode = HCIContentStyleDisplayMode.COL;


    @HciField
    private String tpl;

    public HCIContentStyleDisplayMode getDspMode() {
        return dspMode;
    }

    @Nullable
    public String getTpl() {
        return tpl;
    }

    public void setDspMode(HCIContentStyleDisplayMode dspMode) {
        this.dspMode = dspMode;
    }


    public void setTpl(String tpl) {
        this.tpl = tpl;
    }

}
