/*
 * Carries affLocRefL, a list of Integer values, alongside an optional HCICommon and a techMsgL
 * string list. Both lists start empty, and common starts null.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_HimAffect extends HCIServiceResult {
	@HciField
	private HCICommon common;
	/**
	 * Elements are boxed Integer, so a null entry would throw NullPointerException when unboxed to
	 * int.
	 */
	@HciField
	private List<Integer> affLocRefL = new ArrayList<>();
	@HciField
	private List<String> techMsgL = new ArrayList<>();

	public List<Integer> getAffLocRefL() {
		return affLocRefL;
	}

	public void setAffLocRefL(List<Integer> affLocRefL) {
		this.affLocRefL = affLocRefL;
	}

	@Nullable
	public HCICommon getCommon() {
		return common;
	}

	public void setCommon(HCICommon common) {
		this.common = common;
	}

	public List<String> getTechMsgL() {
		return techMsgL;
	}

	public void setTechMsgL(List<String> techMsgL) {
		this.techMsgL = techMsgL;
	}

}
