/*
 * Describes one section of a connection: departure and arrival stops, an optional journey or
 * change, route geometry, eco data, messages, errors and reservation status, plus nested child
 * sections of the same type. Single-object fields start null, and their getters are marked
 * @Nullable. The list fields start as empty ArrayLists, the two Boolean flags start false, and the
 * two reservation fields start at their U constants. Getters return stored references and setters
 * replace them without checks or copying, so an instance can be filled field by field in any
 * order.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCIConSection {

    @HciField
    private HCIJourneyStop arr;
    @HciField
    private HCIChange chg;
    /**
     * Sections nest: each child is a full HCIConSection with its own childSecL, so code that
     * visits every section has to recurse through these lists.
     */
    @HciField
    private List<HCIConSection> childSecL = new ArrayList<HCIConSection>();
    @HciField
    private HCIJourneyStop dep;
    @HciField
    private HCIEco eco;
    @HciField
    private List<HCIConSectionErrorType> errL = new ArrayList<HCIConSectionErrorType>();
    @HciField
    private HCIGisRoute gis;
    @FieldAlias("false")
    @HciField
    private Boolean hide = false;
    @HciField
    private String id;
    @FieldAlias("false")
    @HciField
    private Boolean isPref = false;
    @HciField
    private HCIJourney jny;
    @HciField
    private String minChg;
    @HciField
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();
    @HciField
    private List<HCIJourney> parJnyL = new ArrayList<HCIJourney>();
    @HciField
    private String preEdgeId;
    @HciField
    private String preNodeId;
    @HciField
    private HCIReconstructionState recState;
    /**
     * The alias U matches the initial constant HCIReservationRecommendation.U. Every profile label
     * listed here also appears on resState, which lists eight more.
     */
    @FieldAlias("U")
    @HciField
    @ProfileFeature({"DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private HCIReservationRecommendation resRecommendation = HCIReservationRecommendation.U;
    @FieldAlias("U")
    @HciField
    @ProfileFeature({"DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a","DB.R22.04.a", "DB.R22.08.a"})
    private HCIReservationState resState = HCIReservationState.U;
    @HciField
    private HCIConSectionType type;

    @Nullable
    public HCIJourneyStop getArr() {
        return arr;
    }

    @Nullable
    public HCIChange getChg() {
        return chg;
    }

    public List<HCIConSection> getChildSecL() {
        return childSecL;
    }

    @Nullable
    public HCIJourneyStop getDep() {
        return dep;
    }

    @Nullable
    public HCIEco getEco() {
        return eco;
    }

    public List<HCIConSectionErrorType> getErrL() {
        return errL;
    }

    @Nullable
    public HCIGisRoute getGis() {
        return gis;
    }

    public Boolean getHide() {
        return hide;
    }

    @Nullable
    public String getId() {
        return id;
    }

    public Boolean getIsPref() {
        return isPref;
    }

    @Nullable
    public HCIJourney getJny() {
        return jny;
    }

    @Nullable
    public String getMinChg() {
        return minChg;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public List<HCIJourney> getParJnyL() {
        return parJnyL;
    }

    @Nullable
    public String getPreEdgeId() {
        return preEdgeId;
    }

    @Nullable
    public String getPreNodeId() {
        return preNodeId;
    }

    @Nullable
    public HCIReconstructionState getRecState() {
        return recState;
    }

    /**
     * Starts at HCIReservationRecommendation.U rather than null, so fresh instances return U. It
     * can be null only through setResRecommendation(null).
     */
    public HCIReservationRecommendation getResRecommendation() {
        return resRecommendation;
    }

    public HCIReservationState getResState() {
        return resState;
    }

    /**
     * Null until setType is called. There is no default constant, unlike the two reservation
     * fields.
     */
    @Nullable
    public HCIConSectionType getType() {
        return type;
    }

    public void setArr(HCIJourneyStop arr) {
        this.arr = arr;
    }

    public void setChg(HCIChange chg) {
        this.chg = chg;
    }

    /**
     * Stores the caller's list itself. Later additions to that list appear as children of this
     * section.
     */
    public void setChildSecL(List<HCIConSection> childSecL) {
        this.childSecL = childSecL;
    }

    public void setDep(HCIJourneyStop dep) {
        this.dep = dep;
    }

    public void setEco(HCIEco eco) {
        this.eco = eco;
    }

    public void setErrL(List<HCIConSectionErrorType> errL) {
        this.errL = errL;
    }

    public void setGis(HCIGisRoute gis) {
        this.gis = gis;
    }

    public void setHide(Boolean hide) {
        this.hide = hide;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsPref(Boolean isPref) {
        this.isPref = isPref;
    }

    public void setJny(HCIJourney jny) {
        this.jny = jny;
    }

    public void setMinChg(String minChg) {
        this.minChg = minChg;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public void setParJnyL(List<HCIJourney> parJnyL) {
        this.parJnyL = parJnyL;
    }

    public void setPreEdgeId(String preEdgeId) {
        this.preEdgeId = preEdgeId;
    }

    public void setPreNodeId(String preNodeId) {
        this.preNodeId = preNodeId;
    }

    public void setRecState(HCIReconstructionState recState) {
        this.recState = recState;
    }

    public void setResRecommendation(HCIReservationRecommendation resRecommendation) {
        this.resRecommendation = resRecommendation;
    }

    public void setResState(HCIReservationState resState) {
        this.resState = resState;
    }

    public void setType(HCIConSectionType type) {
        this.type = type;
    }

}
