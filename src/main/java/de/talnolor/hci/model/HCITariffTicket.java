/*
 * Describes one tariff ticket, the element type of the request's tixList: names and descriptions,
 * a price, external content, f and t pairs of SecId, StopRefX, ValDate and ValTime fields, an icon
 * index and several integer ids. Four Integer ids default to -1, matching their @FieldAlias, while
 * every other field starts null. Getters return stored values without conversion, so date and time
 * stay raw strings.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

public class HCITariffTicket {
    @HciField
    private String addData;
    @HciField
    private String desc;
    @HciField
    @FieldAlias("-1")
    @ProfileFeature({"DYNAMO.1"})
    private Integer destLocId = -1;
    @HciField
    private String dtl;
    @HciField
    private HCIExternalContent extCont;
    @HciField
    private String fSecId;
    /**
     * Unlike the -1 ids, this Integer has no default, so getFStopRefX can return null; check it
     * before unboxing to an int.
     */
    @HciField
    private Integer fStopRefX;
    /**
     * Kept as a String with no parsing or format check in this class; the time part lives
     * separately in fValTime.
     */
    @HciField
    @ProfileFeature({"DYNAMO.1"})
    private String fValDate;
    @HciField
    @ProfileFeature({"DYNAMO.1"})
    private String fValTime;
    /**
     * A plain Integer with no default, so it is null until set, unlike the -1 location ids.
     */
    @HciField
    private Integer icoX;
    @HciField
    private String name;
    @HciField
    @ProfileFeature({"DYNAMO.1"})
    private String outputName;
    @HciField
    private HCITariffPrice price;
    @HciField
    @FieldAlias("-1")
    @ProfileFeature({"DYNAMO.1"})
    private Integer startLocId = -1;
    @HciField
    private String tSecId;
    @HciField
    private Integer tStopRefX;
    @HciField
    @ProfileFeature({"DYNAMO.1"})
    private String tValDate;
    @HciField
    @ProfileFeature({"DYNAMO.1"})
    private String tValTime;
    @HciField
    @FieldAlias("-1")
    @ProfileFeature({"DYNAMO.1"})
    private Integer typeKey = -1;
    @HciField
    @FieldAlias("-1")
    @ProfileFeature({"DYNAMO.1"})
    private Integer viaLocId = -1;

    @Nullable
    public String getAddData() {
        return this.addData;
    }

    @Nullable
    public String getDesc() {
        return this.desc;
    }

    public Integer getDestLocId() {
        return this.destLocId;
    }

    @Nullable
    public String getDtl() {
        return this.dtl;
    }

    @Nullable
    public HCIExternalContent getExtCont() {
        return this.extCont;
    }

    @Nullable
    public String getFSecId() {
        return this.fSecId;
    }

    @Nullable
    public Integer getFStopRefX() {
        return this.fStopRefX;
    }

    @Nullable
    public String getFValDate() {
        return this.fValDate;
    }

    @Nullable
    public String getFValTime() {
        return this.fValTime;
    }

    @Nullable
    public Integer getIcoX() {
        return this.icoX;
    }

    @Nullable
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getOutputName() {
        return this.outputName;
    }

    /**
     * Null until setPrice is called; it returns the stored HCITariffPrice reference itself, so
     * changes to that object are seen through this ticket.
     */
    @Nullable
    public HCITariffPrice getPrice() {
        return this.price;
    }

    public Integer getStartLocId() {
        return this.startLocId;
    }

    @Nullable
    public String getTSecId() {
        return this.tSecId;
    }

    @Nullable
    public Integer getTStopRefX() {
        return this.tStopRefX;
    }

    @Nullable
    public String getTValDate() {
        return this.tValDate;
    }

    @Nullable
    public String getTValTime() {
        return this.tValTime;
    }

    /**
     * Returns -1, the default, until setTypeKey is called.
     */
    public Integer getTypeKey() {
        return this.typeKey;
    }

    public Integer getViaLocId() {
        return this.viaLocId;
    }

    public void setAddData(String addData) {
        this.addData = addData;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDestLocId(Integer destLocId) {
        this.destLocId = destLocId;
    }

    public void setDtl(String dtl) {
        this.dtl = dtl;
    }

    public void setExtCont(HCIExternalContent extCont) {
        this.extCont = extCont;
    }

    public void setFSecId(String fSecId) {
        this.fSecId = fSecId;
    }

    public void setFStopRefX(Integer fStopRefX) {
        this.fStopRefX = fStopRefX;
    }

    public void setFValDate(String fValDate) {
        this.fValDate = fValDate;
    }

    public void setFValTime(String fValTime) {
        this.fValTime = fValTime;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOutputName(String outputName) {
        this.outputName = outputName;
    }

    public void setPrice(HCITariffPrice price) {
        this.price = price;
    }

    public void setStartLocId(Integer startLocId) {
        this.startLocId = startLocId;
    }

    public void setTSecId(String tSecId) {
        this.tSecId = tSecId;
    }

    public void setTStopRefX(Integer tStopRefX) {
        this.tStopRefX = tStopRefX;
    }

    public void setTValDate(String tValDate) {
        this.tValDate = tValDate;
    }

    public void setTValTime(String tValTime) {
        this.tValTime = tValTime;
    }

    /**
     * Accepts any Integer, including -1 or null, with no range check.
     */
    public void setTypeKey(Integer typeKey) {
        this.typeKey = typeKey;
    }

    public void setViaLocId(Integer viaLocId) {
        this.viaLocId = viaLocId;
    }
}
