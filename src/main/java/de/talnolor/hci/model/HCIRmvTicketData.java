/*
 * Data holder for a ticket's start, via and destination zone numbers, a sort key and a validity
 * begin date kept as text; all five fields share the same three profile feature codes and start as
 * null.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

public class HCIRmvTicketData {

	/**
	 * The three zone fields are boxed Integers so that an unset zone stays null rather than 0.
	 */
	@HciField
	@ProfileFeature({"RMV.10", "RMV.11", "RMV.12"})
	private Integer destZone;
	@HciField
	@ProfileFeature({"RMV.10", "RMV.11", "RMV.12"})
	private Integer sortKey;
	@HciField
	@ProfileFeature({"RMV.10", "RMV.11", "RMV.12"})
	private Integer startZone;
	/**
	 * Kept as a raw string; no parsing or format check happens in this class.
	 */
	@HciField
	@ProfileFeature({"RMV.10", "RMV.11", "RMV.12"})
	private String validityBeginDate;
	@HciField
	@ProfileFeature({"RMV.10", "RMV.11", "RMV.12"})
	private Integer viaZone;

	@Nullable
	public Integer getDestZone() {
		return destZone;
	}

	@Nullable
	public Integer getSortKey() {
		return sortKey;
	}

	@Nullable
	public Integer getStartZone() {
		return startZone;
	}

	@Nullable
	public String getValidityBeginDate() {
		return validityBeginDate;
	}

	@Nullable
	public Integer getViaZone() {
		return viaZone;
	}

	/**
	 * Every setter here stores its argument as is, and null is accepted to clear the field.
	 */
	public void setDestZone(Integer destZone) {
		this.destZone = destZone;
	}

	public void setSortKey(Integer sortKey) {
		this.sortKey = sortKey;
	}

	public void setStartZone(Integer startZone) {
		this.startZone = startZone;
	}

	public void setValidityBeginDate(String validityBeginDate) {
		this.validityBeginDate = validityBeginDate;
	}

	public void setViaZone(Integer viaZone) {
		this.viaZone = viaZone;
	}

}
