/*
 * Holds the parameters of a tariff request as a mutable bean: ids and mode strings, traveller
 * profiles, a ticket list, generic named values, flags and a request type. Every field carries
 * @HciField, and some also carry @ProfileFeature lists or a @FieldAlias whose string matches the
 * field's initial value. Callers fill the object through setters, and getters return the same
 * objects the fields hold, with no copying or checks.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCITariffRequest {
    @HciField
    private String cId;
    @HciField
    private HCITariffCustomerType cType;
    @HciField
    @ProfileFeature({"RMV.10", "RMV.11", "RMV.12"})
    private Integer rmvSortKey;
    @HciField
    @ProfileFeature({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private String tarMode;
    @HciField
    @ProfileFeature({"RMV.10", "RMV.11", "RMV.12"})
    private String trfCtxRecon;
    @HciField
    private String tvlrProfData;
    /**
     * Starts as an empty ArrayList, so getGenParams returns a list callers can add to directly
     * unless setGenParams has replaced it.
     */
    @HciField
    private List<HCINamedValue> genParams = new ArrayList<>();
    @HciField
    @ProfileFeature({"DYNAMO.1"})
    private List<HCITariffTicket> tixList = new ArrayList<>();
    @HciField
    private List<HCITariffTravellerProfile> tvlrProf = new ArrayList<>();
    @HciField
    @FieldAlias("false")
    @ProfileFeature({"DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
    private Boolean directESuiteCall = Boolean.FALSE;
    @HciField
    @FieldAlias("0")
    private Integer jnyCl = 0;
    @HciField
    @FieldAlias("FULL")
    private HCITariffRequestType rType = HCITariffRequestType.FULL;
    @HciField
    @FieldAlias("false")
    @ProfileFeature({"DYNAMO.1"})
    private Boolean tixCheck = Boolean.FALSE;

    @Nullable
    public String getCId() {
        return this.cId;
    }

    @Nullable
    public HCITariffCustomerType getCType() {
        return this.cType;
    }

    public Boolean getDirectESuiteCall() {
        return this.directESuiteCall;
    }

    public List<HCINamedValue> getGenParams() {
        return this.genParams;
    }

    public Integer getJnyCl() {
        return this.jnyCl;
    }

    public HCITariffRequestType getRType() {
        return this.rType;
    }

    @Nullable
    public Integer getRmvSortKey() {
        return this.rmvSortKey;
    }

    @Nullable
    public String getTarMode() {
        return this.tarMode;
    }

    public Boolean getTixCheck() {
        return this.tixCheck;
    }

    /**
     * Returns the live list, so adding a ticket here changes what this request holds.
     */
    public List<HCITariffTicket> getTixList() {
        return this.tixList;
    }

    @Nullable
    public String getTrfCtxRecon() {
        return this.trfCtxRecon;
    }

    public List<HCITariffTravellerProfile> getTvlrProf() {
        return this.tvlrProf;
    }

    @Nullable
    public String getTvlrProfData() {
        return this.tvlrProfData;
    }

    public void setCId(String cId) {
        this.cId = cId;
    }

    public void setCType(HCITariffCustomerType cType) {
        this.cType = cType;
    }

    public void setDirectESuiteCall(Boolean directESuiteCall) {
        this.directESuiteCall = directESuiteCall;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes by the caller show up in
     * this request, and passing null replaces the empty default.
     */
    public void setGenParams(List<HCINamedValue> genParams) {
        this.genParams = genParams;
    }

    public void setJnyCl(Integer jnyCl) {
        this.jnyCl = jnyCl;
    }

    public void setRType(HCITariffRequestType rType) {
        this.rType = rType;
    }

    public void setRmvSortKey(Integer rmvSortKey) {
        this.rmvSortKey = rmvSortKey;
    }

    public void setTarMode(String tarMode) {
        this.tarMode = tarMode;
    }

    public void setTixCheck(Boolean tixCheck) {
        this.tixCheck = tixCheck;
    }

    public void setTixList(List<HCITariffTicket> tixList) {
        this.tixList = tixList;
    }

    public void setTrfCtxRecon(String trfCtxRecon) {
        this.trfCtxRecon = trfCtxRecon;
    }

    public void setTvlrProf(List<HCITariffTravellerProfile> tvlrProf) {
        this.tvlrProf = tvlrProf;
    }

    public void setTvlrProfData(String tvlrProfData) {
        this.tvlrProfData = tvlrProfData;
    }
}
