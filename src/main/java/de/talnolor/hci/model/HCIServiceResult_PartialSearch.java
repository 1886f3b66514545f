/*
 * Holds a partial trip search result and exposes it through the trip search result interface it
 * implements, so code typed by that interface reads and writes these same fields. Data sits in two
 * parallel groups prefixed out and ret. Each group has a connection list, score group settings,
 * two context strings ending B and F, and a global message list. Shared fields include common
 * data, a tariff result, a timestamp string and a result status. Every method is a direct field
 * read or write with no validation or copying.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_PartialSearch extends HCIServiceResult implements HCIServiceResult_GenericTripSearch {

	/**
	 * Boxed Integer starting at 0, the same value named by its FieldAlias, and tagged with a list
	 * of 27 profile feature strings; setBfATS(null) leaves getBfATS returning null.
	 */
	@HciField
	@FieldAlias("0")
	@ProfileFeature({ "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b",
			"DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a" })
	private Integer bfATS = 0;
	/**
	 * Same default, alias and 27-entry profile feature list as bfATS.
	 */
	@HciField
	@FieldAlias("0")
	@ProfileFeature({ "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a",
			"DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a" })
	private Integer bfIOSTS = 0;
	@HciField
	private HCICommon common;
	@HciField
	private String fpB;
	@HciField
	private String fpE;
	@HciField
	private HCIConnectionScoreGroupSettings outConGrpSettings;
	/**
	 * Starts empty; setOutConL replaces the list by reference, so later changes made through the
	 * caller's list show up in getOutConL.
	 */
	@HciField
	private List<HCIConnection> outConL = new ArrayList<HCIConnection>();
	@HciField
	private String outCtxScrB;
	@HciField
	private String outCtxScrF;
	@HciField
	private List<HCIMessage> outGlobMsgL = new ArrayList<HCIMessage>();
	@HciField
	private String planrtTS;
	/**
	 * The ret fields mirror the out fields type for type, so when one group gains or changes a
	 * field the other should be kept in step.
	 */
	@HciField
	private HCIConnectionScoreGroupSettings retConGrpSettings;
	@HciField
	private List<HCIConnection> retConL = new ArrayList<HCIConnection>();
	@HciField
	private String retCtxScrB;
	@HciField
	private String retCtxScrF;
	@HciField
	private List<HCIMessage> retGlobMsgL = new ArrayList<HCIMessage>();
	/**
	 * Its profile feature list repeats the 27 entries used by bfATS and adds nine more, making it
	 * the longer list at 36 entries.
	 */
	@HciField
	@ProfileFeature({ "DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b",
			"DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a", "DB.VD.2", "DB.VD.3", "DB.VD.4", "DB.VD.5", "DB.VD.6", "DB.VD.7", "DB.VD.8", "DB.VD.9", "DB.VD.10" })
	private HCISOTContext sotCtxt;
	@HciField
	private List<String> techMsgL = new ArrayList<String>();
	@HciField
	private HCITariffResult trfRes;
	/**
	 * Not set by any initializer, so it is null until setResultStatus is called.
	 */
	@HciField
	private HCITripSearchResultStatus resultStatus;
	
	/**
	 * Returns the boxed field as is; callers unboxing it to int must allow for null if a setter
	 * stored one.
	 */
	@Override
	public Integer getBfATS() {
		return this.bfATS;
	}

	@Override
	public Integer getBfIOSTS() {
		return this.bfIOSTS;
	}

	@Override
	@Nullable
	public HCICommon getCommon() {
		return common;
	}

	/**
	 * fpB and fpE are independent nullable strings, and nothing here checks that both are set
	 * together.
	 */
	@Override
	@Nullable
	public String getFpB() {
		return fpB;
	}

	@Override
	@Nullable
	public String getFpE() {
		return fpE;
	}

	@Override
	@Nullable
	public HCIConnectionScoreGroupSettings getOutConGrpSettings() {
		return outConGrpSettings;
	}

	/**
	 * Returns the live list, empty on a fresh instance, never a copy.
	 */
	@Override
	public List<HCIConnection> getOutConL() {
		return outConL;
	}

	@Override
	@Nullable
	public String getOutCtxScrB() {
		return outCtxScrB;
	}

	@Override
	@Nullable
	public String getOutCtxScrF() {
		return outCtxScrF;
	}

	@Override
	public List<HCIMessage> getOutGlobMsgL() {
		return outGlobMsgL;
	}

	@Override
	@Nullable
	public String getPlanrtTS() {
		return planrtTS;
	}

	/**
	 * Unlike most accessors here, this getter, its setter and the techMsgL pair carry no Override
	 * annotation.
	 */
	@Nullable
	public HCITripSearchResultStatus getResultStatus() {
		return resultStatus;
	}

	@Override
	@Nullable
	public HCIConnectionScoreGroupSettings getRetConGrpSettings() {
		return retConGrpSettings;
	}
	@Override
	public List<HCIConnection> getRetConL() {
		return retConL;
	}

	@Override
	@Nullable
	public String getRetCtxScrB() {
		return retCtxScrB;
	}

	@Override
	@Nullable
	public String getRetCtxScrF() {
		return retCtxScrF;
	}

	@Override
	public List<HCIMessage> getRetGlobMsgL() {
		return retGlobMsgL;
	}

	@Override
	@Nullable
	public HCISOTContext getSotCtxt() {
		return sotCtxt;
	}

	public List<String> getTechMsgL() {
		return techMsgL;
	}

	@Override
	@Nullable
	public HCITariffResult getTrfRes() {
		return trfRes;
	}

	
	/**
	 * Stores the value unchecked, including null and negative numbers.
	 */
	@Override
	public void setBfATS(Integer bfATS) {
		this.bfATS = bfATS;
	}

	@Override
	public void setBfIOSTS(Integer bfIOSTS) {
		this.bfIOSTS = bfIOSTS;
	}

	@Override
	public void setCommon(HCICommon common) {
		this.common = common;
	}

	@Override
	public void setFpB(String fpB) {
		this.fpB = fpB;
	}

	@Override
	public void setFpE(String fpE) {
		this.fpE = fpE;
	}

	@Override
	public void setOutConGrpSettings(HCIConnectionScoreGroupSettings outConGrpSettings) {
		this.outConGrpSettings = outConGrpSettings;
	}

	/**
	 * Replacing this list leaves the ret group untouched; each side is set separately.
	 */
	@Override
	public void setOutConL(List<HCIConnection> outConL) {
		this.outConL = outConL;
	}

	@Override
	public void setOutCtxScrB(String outCtxScrB) {
		this.outCtxScrB = outCtxScrB;
	}

	@Override
	public void setOutCtxScrF(String outCtxScrF) {
		this.outCtxScrF = outCtxScrF;
	}

	@Override
	public void setOutGlobMsgL(List<HCIMessage> outGlobMsgL) {
		this.outGlobMsgL = outGlobMsgL;
	}

	@Override
	public void setPlanrtTS(String planrtTS) {
		this.planrtTS = planrtTS;
	}

	public void setResultStatus(HCITripSearchResultStatus resultStatus) {
		this.resultStatus = resultStatus;
	}

	@Override
	public void setRetConGrpSettings(HCIConnectionScoreGroupSettings retConGrpSettings) {
		this.retConGrpSettings = retConGrpSettings;
	}

	@Override
	public void setRetConL(List<HCIConnection> retConL) {
		this.retConL = retConL;
	}

	@Override
	public void setRetCtxScrB(String retCtxScrB) {
		this.retCtxScrB = retCtxScrB;
	}

	@Override
	public void setRetCtxScrF(String retCtxScrF) {
		this.retCtxScrF = retCtxScrF;
	}

	@Override
	public void setRetGlobMsgL(List<HCIMessage> retGlobMsgL) {
		this.retGlobMsgL = retGlobMsgL;
	}

	@Override
	public void setSotCtxt(HCISOTContext sotCtxt) {
		this.sotCtxt = sotCtxt;
	}

	public void setTechMsgL(List<String> techMsgL) {
		this.techMsgL = techMsgL;
	}

	@Override
	public void setTrfRes(HCITariffResult trfRes) {
		this.trfRes = trfRes;
	}
}
