/*
 * Carries a location search result: optional common data, found locations, scroll context strings
 * and technical messages, each read and replaced through a getter and setter pair.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LocSearch extends HCIServiceResult {

	@HciField
	private HCICommon common;
	/**
	 * Starts as an empty list, so getLocL returns non-null until setLocL(haltL) stores another
	 * reference, null included.
	 */
	@HciField
	private List<HCILocation> locL = new ArrayList<HCILocation>();
	@HciField
	private List<String> scrollCtxL = new ArrayList<String>();
	@HciField
	private List<String> techMsgL = new ArrayList<String>();
	
	@Nullable
	public HCICommon getCommon() {
		return common;
	}

	public List<HCILocation> getLocL() {
		return locL;
	}

	public List<String> getScrollCtxL() {
		return scrollCtxL;
	}
	
	public List<String> getTechMsgL () {
		return this.techMsgL;
	}

	public void setCommon(HCICommon common) {
		this.common = common;
	}

	public void setLocL(List<HCILocation> haltL) {
		this.locL = haltL;
	}

	public void setScrollCtxL(List<String> scrollCtxL) {
		this.scrollCtxL = scrollCtxL;
	}
	
	public void setTechMsgL (List<String> techMsgL) {
		this.techMsgL = techMsgL;
	}
}
