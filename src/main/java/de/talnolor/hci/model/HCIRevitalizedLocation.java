/*
 * Data holder for a location paired with a string identifier and a state code, the state starting
 * at BR so it is not null before any set.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

public class HCIRevitalizedLocation {

	@HciField
	private String eteId;
	@HciField
	private HCILocation loc;
	/**
	 * The alias and the initializer name the same constant, BR.
	 */
	@FieldAlias("BR")
	@HciField
	private HCIRevitalizedLocationState state = HCIRevitalizedLocationState.BR;

	@Nullable
	public String getEteId() {
		return eteId;
	}

	@Nullable
	public HCILocation getLoc() {
		return loc;
	}

	public HCIRevitalizedLocationState getState() {
		return state;
	}

	public void setEteId(String eteId) {
		this.eteId = eteId;
	}

	public void setLoc(HCILocation loc) {
		this.loc = loc;
	}

	/**
	 * Nothing here stops null from replacing the BR default.
	 */
	public void setState(HCIRevitalizedLocationState state) {
		this.state = state;
	}

}
