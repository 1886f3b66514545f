/*
 * Describes one segment of a day as a mutable record: from and to dates and times kept as unparsed
 * strings, an id, a best price, a completeness flag, a height indicator, a state number and a list
 * of integer connection references. Setters store values as given and getters return them, so
 * nothing ties the from and to values together or checks their format. Every field except conRefL
 * starts null; conRefL starts as an empty list.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

public class HCIDaySegment {
	/**
	 * Best price of the day segment.
	 */
	@HciField
	@ProfileFeature({"DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b",
			"DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
	private HCITariffPrice bestPrice;
	/**
	 * From date.
	 */
	@HciField
	@ProfileFeature({"DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b",
			"DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
	private String fromDate;
	/**
	 * From time of the day segment.
	 */
	@HciField
	@ProfileFeature({"DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b",
			"DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
	private String fromTime;
	/**
	 * Plain string with no uniqueness check, so two segments may carry the same id.
	 */
	@HciField
	@ProfileFeature({"DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b",
			"DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
	private String id;
	/**
	 * True if the price is complete.
	 */
	@HciField
	@ProfileFeature({"DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b",
			"DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
	private Boolean isCompletePrice;
	/**
	 * Indicates the visual segment height.
	 */
	@HciField
	@ProfileFeature({"DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b",
			"DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
	private Integer segmentHeightIndicator;
	/**
	 * Its feature list omits the first tag that every other field lists and otherwise matches
	 * theirs.
	 */
	@HciField
	@ProfileFeature({"DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a",
			"DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
	private Integer tbpState;
	/**
	 * To date.
	 */
	@HciField
	@ProfileFeature({"DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b",
			"DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
	private String toDate;
	/**
	 * To time of the day segment.
	 */
	@HciField
	@ProfileFeature({"DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b",
			"DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
	private String toTime;
	/**
	 * Connection reference list.
	 */
	@HciField
	@ProfileFeature({"DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b",
			"DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a", "DB.R22.08.a"})
	private List<Integer> conRefL = new ArrayList<Integer>();

	/**
	 * Null until setBestPrice is called; no price is computed from the referenced connections.
	 */
	@Nullable
	public HCITariffPrice getBestPrice() {
		return bestPrice;
	}

	/**
	 * Returns the live list, so adding to it changes this segment; it is null only if setConRefL
	 * was given null.
	 */
	public List<Integer> getConRefL() {
		return conRefL;
	}

	/**
	 * Returns the date exactly as stored; any parsing or format check is left to the caller.
	 */
	@Nullable
	public String getFromDate() {
		return fromDate;
	}

	@Nullable
	public String getFromTime() {
		return fromTime;
	}

	@Nullable
	public String getId() {
		return id;
	}

	/**
	 * Boxed Boolean: null means never set and differs from false, and unboxing a null result
	 * throws NullPointerException.
	 */
	@Nullable
	public Boolean getIsCompletePrice() {
		return isCompletePrice;
	}

	@Nullable
	public Integer getSegmentHeightIndicator() {
		return segmentHeightIndicator;
	}

	/**
	 * Null both when never set and when set to null; there is no default state.
	 */
	@Nullable
	public Integer getTbpState() {
		return tbpState;
	}

	@Nullable
	public String getToDate() {
		return toDate;
	}

	@Nullable
	public String getToTime() {
		return toTime;
	}

	public void setBestPrice(HCITariffPrice value) {
		this.bestPrice = value;
	}

	/**
	 * Keeps the given list reference rather than a copy, so later changes to the caller's list
	 * show through getConRefL.
	 */
	public void setConRefL(List<Integer> value) {
		this.conRefL = value;
	}

	public void setFromDate(String value) {
		this.fromDate = value;
	}

	public void setFromTime(String value) {
		this.fromTime = value;
	}

	public void setId(String value) {
		this.id = value;
	}

	public void setIsCompletePrice(Boolean value) {
		this.isCompletePrice = value;
	}

	public void setSegmentHeightIndicator(Integer value) {
		this.segmentHeightIndicator = value;
	}

	public void setTbpState(Integer value) {
		this.tbpState = value;
	}

	public void setToDate(String value) {
		this.toDate = value;
	}

	public void setToTime(String value) {
		this.toTime = value;
	}
}
