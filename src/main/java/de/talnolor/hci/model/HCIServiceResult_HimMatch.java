/*
 * Holds many independent lists (affOpL of HCIOperator, affRegL, affRouteL, affStL of HCILocation,
 * lineL, matchErrL, matchJnyL, matchWarnL, techMsgL and trainNameL), plus an optional HCICommon
 * and two Integer counters, numOfHimJrnRes and numOfRes. Every list starts empty, every getter
 * returns the stored object itself, and each setter replaces its field by reference. Only common
 * starts null.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_HimMatch extends HCIServiceResult {
	@HciField
	private HCICommon common;
	@HciField
	private List<HCIOperator> affOpL = new ArrayList<>();
	@HciField
	private List<HCIHimMatchAffectedRegion> affRegL = new ArrayList<>();
	@HciField
	private List<HCIHimMatchAffectedRoute> affRouteL = new ArrayList<>();
	@HciField
	private List<HCILocation> affStL = new ArrayList<>();
	@HciField
	private List<HCIHimMatchLine> lineL = new ArrayList<>();
	@HciField
	private List<HCIHimMatchError> matchErrL = new ArrayList<>();
	@HciField
	private List<HCIHimMatchJourney> matchJnyL = new ArrayList<>();
	@HciField
	private List<HCIHimMatchWarning> matchWarnL = new ArrayList<>();
	@HciField
	private List<String> techMsgL = new ArrayList<>();
	@HciField
	private List<String> trainNameL = new ArrayList<>();
	@HciField
	@FieldAlias("0")
	private Integer numOfHimJrnRes = 0;
	@HciField
	@FieldAlias("0")
	private Integer numOfRes = 0;

	public List<HCIOperator> getAffOpL() {
		return affOpL;
	}

	public List<HCIHimMatchAffectedRegion> getAffRegL() {
		return affRegL;
	}

	public List<HCIHimMatchAffectedRoute> getAffRouteL() {
		return affRouteL;
	}

	public List<HCILocation> getAffStL() {
		return affStL;
	}

	/**
	 * common is the sole field without an initializer, so this returns null on a new instance.
	 */
	@Nullable
	public HCICommon getCommon() {
		return common;
	}

	public List<HCIHimMatchLine> getLineL() {
		return lineL;
	}

	public List<HCIHimMatchError> getMatchErrL() {
		return matchErrL;
	}

	public List<HCIHimMatchJourney> getMatchJnyL() {
		return matchJnyL;
	}

	public List<HCIHimMatchWarning> getMatchWarnL() {
		return matchWarnL;
	}

	/**
	 * Nothing in this class keeps this count in step with matchJnyL or any other list; the counter
	 * is set separately from the lists.
	 */
	public Integer getNumOfHimJrnRes() {
		return numOfHimJrnRes;
	}

	public Integer getNumOfRes() {
		return numOfRes;
	}

	public List<String> getTechMsgL() {
		return techMsgL;
	}

	public List<String> getTrainNameL() {
		return trainNameL;
	}

	public void setAffOpL(List<HCIOperator> affOpL) {
		this.affOpL = affOpL;
	}

	public void setAffRegL(List<HCIHimMatchAffectedRegion> affRegL) {
		this.affRegL = affRegL;
	}

	public void setAffRouteL(List<HCIHimMatchAffectedRoute> affRouteL) {
		this.affRouteL = affRouteL;
	}

	public void setAffStL(List<HCILocation> affStL) {
		this.affStL = affStL;
	}

	public void setCommon(HCICommon common) {
		this.common = common;
	}

	public void setLineL(List<HCIHimMatchLine> lineL) {
		this.lineL = lineL;
	}

	public void setMatchErrL(List<HCIHimMatchError> matchErrL) {
		this.matchErrL = matchErrL;
	}

	public void setMatchJnyL(List<HCIHimMatchJourney> matchJnyL) {
		this.matchJnyL = matchJnyL;
	}

	public void setMatchWarnL(List<HCIHimMatchWarning> matchWarnL) {
		this.matchWarnL = matchWarnL;
	}

	/**
	 * Accepts null, after which getNumOfHimJrnRes returns null and unboxing it to int would throw
	 * NullPointerException.
	 */
	public void setNumOfHimJrnRes(Integer numOfHimJrnRes) {
		this.numOfHimJrnRes = numOfHimJrnRes;
	}

	public void setNumOfRes(Integer numOfRes) {
		this.numOfRes = numOfRes;
	}

	public void setTechMsgL(List<String> techMsgL) {
		this.techMsgL = techMsgL;
	}

	public void setTrainNameL(List<String> trainNameL) {
		this.trainNameL = trainNameL;
	}

}
