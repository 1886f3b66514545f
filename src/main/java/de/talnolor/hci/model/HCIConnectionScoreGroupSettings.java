/*
 * Combines a list of score groups, a list of selections and the selection variant that applies to
 * them, and only stores these values.
 */
package de.talnolor.hci.model;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIConnectionScoreGroupSettings {
    /**
     * Starts empty, so getConGrpL never returns null unless a setter stores null.
     */
    @HciField
    private List<HCIConnectionScoreGroup> conGrpL = new ArrayList<>();

    @HciField
    private List<HCIConnectionScoreGroupSelection> selectL = new ArrayList<>();

    /**
     * Defaults to RADIO, the same string as the alias, so the variant is non-null until setVariant
     * is given null.
     */
    @HciField
    @FieldAlias("RADIO")
    private HCIConnectionScoreGroupSelectionVariant variant = HCIConnectionScoreGroupSelectionVariant.RADIO;

    public List<HCIConnectionScoreGroup> getConGrpL() {
        return conGrpL;
    }

    public List<HCIConnectionScoreGroupSelection> getSelectL() {
        return selectL;
    }

    public HCIConnectionScoreGroupSelectionVariant getVariant() {
        return variant;
    }

    public void setConGrpL(List<HCIConnectionScoreGroup> conGrpL) {
        this.conGrpL = conGrpL;
    }

    public void setSelectL(List<HCIConnectionScoreGroupSelection> selectL) {
        this.selectL = selectL;
    }

    public void setVariant(HCIConnectionScoreGroupSelectionVariant variant) {
        this.variant = variant;
    }

}
