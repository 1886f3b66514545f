/*
 * Groups a caption and a message list with a list of HCITariffInfoBox entries. Both lists start
 * empty.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCITariffInfoBoxGroup {

    @HciField
    private String caption;

    @HciField
    private List<HCIMessage> msgL = new ArrayList<>();

    /**
     * The boxes in this group. getTariffInfoBoxL returns this same list, so callers who change it
     * change the group.
     */
    @HciField
    private List<HCITariffInfoBox> tariffInfoBoxL = new ArrayList<>();

    public @Nullable String getCaption() {
        return caption;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public List<HCITariffInfoBox> getTariffInfoBoxL() {
        return tariffInfoBoxL;
    }

    public void setCaption(String value) {
        this.caption = value;
    }

    public void setMsgL(List<HCIMessage> value) {
        this.msgL = value;
    }

    public void setTariffInfoBoxL(List<HCITariffInfoBox> value) {
        this.tariffInfoBoxL = value;
    }

}
