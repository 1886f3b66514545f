/*
 * Holds a one-field search result: optional common data and filters, a request list, and paired
 * out and ret date, time and location data type values, with technical messages. Every member is a
 * plain field read or replaced through a getter or setter, with no checks.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_OneFieldSearch extends HCIServiceResult {

	@HciField
	private HCICommon common;
	@HciField
	private HCIOneFieldSearchFilters filters;
	@HciField
	private String outDate;
	/**
	 * Starts as DEP, the same value its FieldAlias names, so getOutMode is non-null on a fresh
	 * instance.
	 */
	@HciField
	@FieldAlias("DEP")
	private HCILocationDataType outMode = HCILocationDataType.DEP;
	@HciField
	private String outTime;
	/**
	 * Boxed Boolean starting false, matching its alias; setPosReq(null) would make getPosReq
	 * return null.
	 */
	@HciField
	@FieldAlias("false")
	private Boolean posReq = false;
	/**
	 * Starts empty, and setReqL marks its parameter NonNull, so callers are expected to replace it
	 * with a list rather than null.
	 */
	@HciField
	private List<HCIOneFieldSearchRequest> reqL = new ArrayList<HCIOneFieldSearchRequest>();
	@HciField
	private String retDate;
	/**
	 * Has no initializer, so a fresh instance reports retMode null beside outMode DEP, posReq
	 * false and an empty reqL.
	 */
	@HciField
	private HCILocationDataType retMode;
	@HciField
	private String retTime;
	@HciField
	private List<String> techMsgL = new ArrayList<String>();

	@Nullable
	public HCICommon getCommon() {
		return common;
	}

	@Nullable
	public HCIOneFieldSearchFilters getFilters() {
		return filters;
	}

	@Nullable
	public String getOutDate() {
		return outDate;
	}

	public HCILocationDataType getOutMode() {
		return outMode;
	}

	@Nullable
	public String getOutTime() {
		return outTime;
	}

	public Boolean getPosReq() {
		return posReq;
	}

	public List<HCIOneFieldSearchRequest> getReqL() {
		return reqL;
	}

	@Nullable
	public String getRetDate() {
		return retDate;
	}

	@Nullable
	public HCILocationDataType getRetMode() {
		return retMode;
	}

	@Nullable
	public String getRetTime() {
		return retTime;
	}

	public List<String> getTechMsgL() {
		return techMsgL;
	}

	public void setCommon(HCICommon common) {
		this.common = common;
	}

	public void setFilters(HCIOneFieldSearchFilters filters) {
		this.filters = filters;
	}

	public void setOutDate(String outDate) {
		this.outDate = outDate;
	}

	public void setOutMode(HCILocationDataType outMode) {
		this.outMode = outMode;
	}

	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}

	public void setPosReq(Boolean posReq) {
		this.posReq = posReq;
	}

	public void setReqL(@NonNull List<HCIOneFieldSearchRequest> reqL) {
		this.reqL = reqL;
	}

	public void setRetDate(String retDate) {
		this.retDate = retDate;
	}

	public void setRetMode(HCILocationDataType retMode) {
		this.retMode = retMode;
	}

	public void setRetTime(String retTime) {
		this.retTime = retTime;
	}

	public void setTechMsgL(List<String> techMsgL) {
		this.techMsgL = techMsgL;
	}
}
