/*
 * Carries preselectionL, a list of HCIRoutingPreselection, a single optional HCILocation in
 * refLoc, and techMsgL strings. The lists are created empty, while refLoc stays null unless
 * assigned.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_GisSearch extends HCIServiceResult {
	@HciField
	private List<HCIRoutingPreselection> preselectionL = new ArrayList<>();
	@HciField
	private HCILocation refLoc;
	@HciField
	private List<String> techMsgL = new ArrayList<>();
	
	public List<HCIRoutingPreselection> getPreselectionL() {
		return preselectionL;
	}
	
	public void setPreselectionL(List<HCIRoutingPreselection> preselectionL) {
		this.preselectionL = preselectionL;
	}
	
	/**
	 * refLoc has no initializer, so this may return null even when preselectionL has entries.
	 */
	@Nullable
	public HCILocation getRefLoc() {
		return refLoc;
	}
	
	public void setRefLoc(HCILocation refLoc) {
		this.refLoc = refLoc;
	}
	
	public List<String> getTechMsgL() {
		return techMsgL;
	}
	
	public void setTechMsgL(List<String> techMsgL) {
		this.techMsgL = techMsgL;
	}
	
}
