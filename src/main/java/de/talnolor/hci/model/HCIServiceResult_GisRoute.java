/*
 * Holds an optional HCICommon, the conL list of HCIConnection and the techMsgL string list. The
 * lists start empty and common starts null.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_GisRoute extends HCIServiceResult {
	@HciField
	private HCICommon common;
	@HciField
	private List<HCIConnection> conL = new ArrayList<>();
	@HciField
	private List<String> techMsgL = new ArrayList<>();
	
	/**
	 * Returns null until common is assigned; the two list getters do not start out null.
	 */
	@Nullable
	public HCICommon getCommon() {
		return common;
	}
	
	public void setCommon(HCICommon common) {
		this.common = common;
	}
	
	public List<HCIConnection> getConL() {
		return conL;
	}
	
	public void setConL(List<HCIConnection> conL) {
		this.conL = conL;
	}
	
	public List<String> getTechMsgL() {
		return techMsgL;
	}
	
	public void setTechMsgL(List<String> techMsgL) {
		this.techMsgL = techMsgL;
	}
}
