/*
 * Plain data holder pairing a service method and a parameter group type with an optional integer;
 * each of the three fields carries @HciField and is read and written only through its getter and
 * setter.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;

public class HCIRequestParameterGroup {

	@HciField
	private Integer elmX;
	@HciField
	private HCIServiceMethod meth;
	@HciField
	private HCIRequestParameterGroupType type;

	/**
	 * No default is assigned, so this stays null until setElmX is called, and the setter accepts
	 * null to clear it again.
	 */
	@Nullable
	public Integer getElmX() {
		return elmX;
	}

	public HCIServiceMethod getMeth() {
		return meth;
	}

	public HCIRequestParameterGroupType getType() {
		return type;
	}

	public void setElmX(Integer elmX) {
		this.elmX = elmX;
	}

	public void setMeth(@NonNull HCIServiceMethod meth) {
		this.meth = meth;
	}

	public void setType(@NonNull HCIRequestParameterGroupType type) {
		this.type = type;
	}

}
