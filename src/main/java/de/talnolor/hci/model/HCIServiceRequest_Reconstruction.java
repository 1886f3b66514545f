/*
 * Holds the parameters of a reconstruction service request as a mutable bean that extends
 * HCIServiceRequest. The parameters are a journey filter list, two lists of HCIReconstruction
 * (outReconL and retReconL), a tariff request, a storage id, settings, two Integer values, four
 * String fields and a set of Boolean switches. Every field carries @HciField. Some fields also
 * carry @FieldAlias with a string equal to their initializer, and @ProfileFeature with lists of
 * profile strings. State lives only in the fields: each getter returns its field and each setter
 * replaces it, with no checks and no required order between calls.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no constructor, so every new instance starts with the field defaults below, and the
 * superclass supplies any shared request state.
 */
public class HCIServiceRequest_Reconstruction extends HCIServiceRequest {

    /**
     * The three lists start as empty ArrayLists, so their getters return a non-null list until a
     * setter stores something else. Each getter hands out the field itself, so adding to the
     * returned list changes this request directly.
     */
    @HciField
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    @HciField
    private List<HCIReconstruction> outReconL = new ArrayList<>();

    @HciField
    private List<HCIReconstruction> retReconL = new ArrayList<>();

    @HciField
    private HCITariffRequest trfReq;

    @HciField
    private String storageId;

    @HciField
    private HCIReconstructionSettings reconSettings;

    /**
     * The alias string "720" equals the initializer, as "0" does for cTFS below. If either default
     * changes, change the alias as well so that the annotation and the initial value still agree.
     */
    @FieldAlias("720")
    @HciField
    @ProfileFeature({
            "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a",
            "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a",
            "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a",
            "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b",
            "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a",
            "DB.R19.06.a", "DB.R19.12.a",
            "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b",
            "DB.R21.06.a",
            "DB.R21.12.a",
            "DB.R22.04.a",
            "DB.R22.08.a"
    })
    private Integer cMZE = 720;

    @FieldAlias("0")
    @HciField
    @ProfileFeature({
            "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a",
            "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a",
            "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a",
            "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b",
            "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a",
            "DB.R19.06.a", "DB.R19.12.a",
            "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b",
            "DB.R21.06.a",
            "DB.R21.12.a",
            "DB.R22.04.a",
            "DB.R22.08.a"
    })
    private Integer cTFS = 0;

    @HciField
    @ProfileFeature({
            "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a",
            "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a",
            "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a",
            "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b",
            "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a",
            "DB.R19.06.a", "DB.R19.12.a",
            "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b",
            "DB.R21.06.a",
            "DB.R21.12.a",
            "DB.R22.04.a",
            "DB.R22.08.a"
    })
    private String bfIOSStart;

    @HciField
    @ProfileFeature({
            "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a",
            "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a",
            "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a",
            "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b",
            "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a",
            "DB.R19.06.a", "DB.R19.12.a",
            "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b",
            "DB.R21.06.a",
            "DB.R21.12.a",
            "DB.R22.04.a",
            "DB.R22.08.a"
    })
    private String bfIOSEnd;

    @HciField
    @ProfileFeature({
            "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a",
            "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a",
            "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a",
            "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b",
            "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a",
            "DB.R19.06.a", "DB.R19.12.a",
            "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b",
            "DB.R21.06.a",
            "DB.R21.12.a",
            "DB.R22.04.a",
            "DB.R22.08.a"
    })
    private String bfAndroidStart;

    @HciField
    @ProfileFeature({
            "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a",
            "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a",
            "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a",
            "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b",
            "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a",
            "DB.R19.06.a", "DB.R19.12.a",
            "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b",
            "DB.R21.06.a",
            "DB.R21.12.a",
            "DB.R22.04.a",
            "DB.R22.08.a"
    })
    private String bfAndroidEnd;

    @FieldAlias("false")
    @HciField
    private Boolean getPasslist = false;

    @FieldAlias("false")
    @HciField
    private Boolean getSimpleTrainComposition = false;

    @FieldAlias("false")
    @HciField
    private Boolean getTrainComposition = false;

    @FieldAlias("false")
    @HciField
    private Boolean getLastPass = false;

    @FieldAlias("false")
    @HciField
    private Boolean getIST = false;

    @FieldAlias("false")
    @HciField
    private Boolean getJourneyBounds = false;

    @FieldAlias("false")
    @HciField
    private Boolean getAnnotations = false;

    @FieldAlias("false")
    @HciField
    private Boolean getAltCoordinates = false;

    @FieldAlias("true")
    @HciField
    private Boolean getTariff = true;

    @FieldAlias("false")
    @HciField
    private Boolean getEcoCmp = false;

    @FieldAlias("false")
    @HciField
    private Boolean getEco = false;

    /**
     * ecoParams has neither an alias nor a default, so it is null until setEcoParams is called,
     * whatever getEco or getEcoCmp hold.
     */
    @HciField
    private HCIEcoParams ecoParams;

    @FieldAlias("false")
    @HciField
    @ProfileFeature("DYNAMO.1")
    private Boolean getRouteXml = false;

    @HciField
    private String program;

    /**
     * getPolyline and polySplitting are separate switches with separate defaults; setting one
     * leaves the other unchanged.
     */
    @FieldAlias("false")
    @HciField
    private Boolean getPolyline = false;

    /**
     * This field name lacks the "get" prefix of the other switches, so its accessors are
     * getPolySplitting and setPolySplitting rather than a doubled "getGet" form.
     */
    @FieldAlias("false")
    @HciField
    private Boolean polySplitting = false;

    @FieldAlias("true")
    @HciField
    private Boolean getTrafficMsg = true;

    /**
     * Returns the live list, not a copy. Callers may fill it in place instead of building a new
     * list and calling the setter.
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public List<HCIReconstruction> getOutReconL() {
        return outReconL;
    }

    public List<HCIReconstruction> getRetReconL() {
        return retReconL;
    }

    @Nullable
    public HCITariffRequest getTrfReq() {
        return trfReq;
    }

    @Nullable
    public String getStorageId() {
        return storageId;
    }

    @Nullable
    public HCIReconstructionSettings getReconSettings() {
        return reconSettings;
    }

    /**
     * Reads a field declared at the end of the class. Java allows methods to refer to fields
     * declared later in the class body.
     */
    @Nullable
    public String getRmvDistributionChannel() {
        return rmvDistributionChannel;
    }

    @Nullable
    public String getBfIOSStart() {
        return bfIOSStart;
    }

    @Nullable
    public String getBfIOSEnd() {
        return bfIOSEnd;
    }

    @Nullable
    public String getBfAndroidStart() {
        return bfAndroidStart;
    }

    @Nullable
    public String getBfAndroidEnd() {
        return bfAndroidEnd;
    }

    /**
     * The Boolean getters return wrapper objects. Because the setters accept any Boolean,
     * including null, code that unboxes a result to boolean after a null was stored throws
     * NullPointerException.
     */
    public Boolean getGetPasslist() {
        return getPasslist;
    }

    public Boolean getGetSimpleTrainComposition() {
        return getSimpleTrainComposition;
    }

    public Boolean getGetTrainComposition() {
        return getTrainComposition;
    }

    public Boolean getGetLastPass() {
        return getLastPass;
    }

    public Boolean getGetIST() {
        return getIST;
    }

    public Boolean getGetJourneyBounds() {
        return getJourneyBounds;
    }

    public Boolean getGetAnnotations() {
        return getAnnotations;
    }

    public Boolean getGetAltCoordinates() {
        return getAltCoordinates;
    }

    public Boolean getGetTariff() {
        return getTariff;
    }

    public Boolean getGetEcoCmp() {
        return getEcoCmp;
    }

    public Boolean getGetEco() {
        return getEco;
    }

    @Nullable
    public HCIEcoParams getEcoParams() {
        return ecoParams;
    }

    public Boolean getGetRouteXml() {
        return getRouteXml;
    }

    @Nullable
    public String getProgram() {
        return program;
    }

    public Boolean getGetPolyline() {
        return getPolyline;
    }

    public Boolean getPolySplitting() {
        return polySplitting;
    }

    public Boolean getGetTrafficMsg() {
        return getTrafficMsg;
    }

    /**
     * Returns 720 unless setCMZE has replaced it. getCTFS likewise returns 0 until setCTFS is
     * called.
     */
    public Integer getCMZE() {
        return cMZE;
    }

    public Integer getCTFS() {
        return cTFS;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes the caller makes to
     * that list show up in this request. Passing null makes getJnyFltrL return null.
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setOutReconL(List<HCIReconstruction> outReconL) {
        this.outReconL = outReconL;
    }

    public void setRetReconL(List<HCIReconstruction> retReconL) {
        this.retReconL = retReconL;
    }

    public void setTrfReq(HCITariffRequest trfReq) {
        this.trfReq = trfReq;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public void setReconSettings(HCIReconstructionSettings reconSettings) {
        this.reconSettings = reconSettings;
    }

    /**
     * Accepts any Integer, including null, which replaces the 720 default. The same applies to
     * setCTFS and its 0 default.
     */
    public void setCMZE(Integer cMZE) {
        this.cMZE = cMZE;
    }

    public void setCTFS(Integer cTFS) {
        this.cTFS = cTFS;
    }

    public void setBfIOSStart(String bfIOSStart) {
        this.bfIOSStart = bfIOSStart;
    }

    public void setBfIOSEnd(String bfIOSEnd) {
        this.bfIOSEnd = bfIOSEnd;
    }

    public void setBfAndroidStart(String bfAndroidStart) {
        this.bfAndroidStart = bfAndroidStart;
    }

    public void setBfAndroidEnd(String bfAndroidEnd) {
        this.bfAndroidEnd = bfAndroidEnd;
    }

    public void setGetPasslist(Boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    public void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition) {
        this.getSimpleTrainComposition = getSimpleTrainComposition;
    }

    public void setGetTrainComposition(Boolean getTrainComposition) {
        this.getTrainComposition = getTrainComposition;
    }

    public void setGetLastPass(Boolean getLastPass) {
        this.getLastPass = getLastPass;
    }

    public void setGetIST(Boolean getIST) {
        this.getIST = getIST;
    }

    public void setGetJourneyBounds(Boolean getJourneyBounds) {
        this.getJourneyBounds = getJourneyBounds;
    }

    public void setGetAnnotations(Boolean getAnnotations) {
        this.getAnnotations = getAnnotations;
    }

    public void setGetAltCoordinates(Boolean getAltCoordinates) {
        this.getAltCoordinates = getAltCoordinates;
    }

    public void setGetTariff(Boolean getTariff) {
        this.getTariff = getTariff;
    }

    public void setGetEcoCmp(Boolean getEcoCmp) {
        this.getEcoCmp = getEcoCmp;
    }

    public void setGetEco(Boolean getEco) {
        this.getEco = getEco;
    }

    public void setEcoParams(HCIEcoParams ecoParams) {
        this.ecoParams = ecoParams;
    }

    public void setGetRouteXml(Boolean getRouteXml) {
        this.getRouteXml = getRouteXml;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public void setGetPolyline(Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public void setPolySplitting(Boolean polySplitting) {
        this.polySplitting = polySplitting;
    }

    public void setGetTrafficMsg(Boolean getTrafficMsg) {
        this.getTrafficMsg = getTrafficMsg;
    }

    /**
     * Pairs with getRmvDistributionChannel above and writes the field declared just below it.
     */
    public void setRmvDistributionChannel(String rmvDistributionChannel) {
        this.rmvDistributionChannel = rmvDistributionChannel;
    }

    /**
     * This is the only field tagged with the three RMV profile strings. It is declared last, after
     * the accessors that use it.
     */
    @HciField
    @ProfileFeature({
            "RMV.10", "RMV.11", "RMV.12"
    })
    private String rmvDistributionChannel;
}
