/*
 * Holds a rating search result: optional common data plus rating, user and technical message
 * lists. Each list starts empty, so its getter returns non-null until a setter stores null.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_RatingSearch extends HCIServiceResult {

	@HciField
	private HCICommon common;
	@HciField
	private List<HCIRating> ratingL = new ArrayList<HCIRating>();
	@HciField
	private List<String> techMsgL = new ArrayList<String>();
	@HciField
	private List<HCIUser> userL = new ArrayList<HCIUser>();

	/**
	 * Null until setCommon is called, which the Nullable marker on this getter reflects.
	 */
	@Nullable
	public HCICommon getCommon() {
		return common;
	}

	public List<HCIRating> getRatingL() {
		return ratingL;
	}

	public List<String> getTechMsgL() {
		return techMsgL;
	}

	public List<HCIUser> getUserL() {
		return userL;
	}

	public void setCommon(HCICommon common) {
		this.common = common;
	}

	public void setRatingL(List<HCIRating> ratingL) {
		this.ratingL = ratingL;
	}

	public void setTechMsgL(List<String> techMsgL) {
		this.techMsgL = techMsgL;
	}

	public void setUserL(List<HCIUser> userL) {
		this.userL = userL;
	}
}
