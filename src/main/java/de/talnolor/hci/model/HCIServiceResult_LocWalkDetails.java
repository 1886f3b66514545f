package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents hci-details-service-result of location-walk-service
 */
public class HCIServiceResult_LocWalkDetails extends HCIServiceResult {

	/**
	 * Starts null until set, which is why getCommon is marked Nullable.
	 */
	@HciField
	private HCICommon common;
	/**
	 * Starts as an empty list, so callers get an empty list, not null, when no walks were set.
	 */
	@HciField
	private List<HCILocationWalk> locWalkL = new ArrayList<HCILocationWalk>();

	/**
	 * Empty by default; setTechMsgL replaces the list and can store null.
	 */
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
	 * Returns the locWalkL-part
	 * @return	locWalkL-part
	 */
	public List<HCILocationWalk> getLocWalkL () {
		return this.locWalkL;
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
	 * Sets the locWalkL-part
	 * @param locWalkL locWalkL-part
	 */
	public void setLocWalkL (List<HCILocationWalk> locWalkL) {
		this.locWalkL = locWalkL;
	}

	/**
	 * Sets the techMsgL-Part
	 * @param techMsgL	techMsgL-Part
	 */
	public void setTechMsgL (List<String> techMsgL) {
		this.techMsgL = techMsgL;
	}
}
