package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents hci-service-result of location-match-service
 */
public class HCIServiceResult_LocMatch extends HCIServiceResult {

	/**
	 * Starts null and stays null until a value is set, so callers of getCommon must handle its
	 * absence.
	 */
	@HciField
	private HCICommon common;
	@HciField
	private HCILocationMatch match;
	@HciField
	private List<String> techMsgL = new ArrayList<String>();

	/**
	 * Returns the common-part
	 * @return	common-part
	 */
	@Nullable
	public HCICommon getCommon () {
		return this.common;
	}

	/**
	 * Returns the match-part
	 * @return	match-part
	 */
	public HCILocationMatch getMatch () {
		return this.match;
	}

	/**
	 * returns the techMsgL-part
	 * @return	techMsgL-part
	 */
	public List<String> getTechMsgL () {
		return this.techMsgL;
	}

	/**
	 * Sets the common-part
	 * @param common common-part
	 */
	public void setCommon (HCICommon common) {
		this.common = common;
	}

	/**
	 * Sets the match-part
	 * @param match match-part
	 */
	public void setMatch (@NonNull HCILocationMatch match) {
		// The NonNull mark is only a hint and does not stop a null being stored here.
		this.match = match;
	}

	/**
	 * Sets the techMsgL-Part
	 * @param techMsgL	techMsgL-Part
	 */
	public void setTechMsgL (List<String> techMsgL) {
		this.techMsgL = techMsgL;
	}
}
