/*
 * Holds the result of a location preselection call as plain fields: optional common data and
 * reference location, plus a preselection list and a technical message list. Setters store what
 * they are given by reference, so a list passed in is the same list later returned and changed.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents result of service-call: <b>LocPreselection</b>
 */
public class HCIServiceResult_LocPreselection extends HCIServiceResult {

	@HciField
	private HCICommon common;
	@HciField
	private List<HCIRoutingPreselection> preselectionL = new ArrayList<HCIRoutingPreselection>();
	/**
	 * Null until setRefLoc is called, which is why getRefLoc is marked nullable.
	 */
	@HciField
	private HCILocation refLoc;
	@HciField
	private List<String> techMsgL = new ArrayList<String>();

	@Nullable
	public HCICommon getCommon() {
		return common;
	}

	public List<HCIRoutingPreselection> getPreselectionL() {
		return preselectionL;
	}

	@Nullable
	public HCILocation getRefLoc() {
		return refLoc;
	}

	public List<String> getTechMsgL() {
		return techMsgL;
	}

	public void setCommon(HCICommon common) {
		this.common = common;
	}

	public void setPreselectionL(List<HCIRoutingPreselection> preselectionL) {
		this.preselectionL = preselectionL;
	}

	/**
	 * Sets referenceLocation
	 * <HCILocation> referenceLocation
	 * @param refLoc	HCILocation
	 */
	public void setRefLoc(HCILocation refLoc) {
		this.refLoc = refLoc;
	}

	public void setTechMsgL(List<String> techMsgL) {
		this.techMsgL = techMsgL;
	}

}
