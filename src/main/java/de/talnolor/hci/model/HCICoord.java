/*
 * Holds one coordinate as plain mutable fields: x, y, an optional z, accuracy, floor and a list of
 * graph nodes, each read and written unchanged through its own getter and setter. z starts at
 * 99999999, the same string its alias annotation carries, while the other fields start null except
 * the empty view list.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCICoord {
	@HciField
	private Integer acc;
	@HciField
	private Integer floor;
	@HciField
	private List<HCIGraphNode> viewAlternatives = new ArrayList<>();
	/**
	 * X-axis point.
	 */
	@HciField
	private Integer x;
	/**
	 * Y-axis point.
	 */
	@HciField
	private Integer y;
	@FieldAlias("99999999")
	@HciField
	private Integer z = 99999999;

	@Nullable
	public Integer getAcc() {
		return acc;
	}

	@Nullable
	public Integer getFloor() {
		return floor;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes show up in this object.
	 */
	public List<HCIGraphNode> getViewAlternatives() {
		return viewAlternatives;
	}

	public Integer getX() {
		return x;
	}

	public Integer getY() {
		return y;
	}

	public Integer getZ() {
		return z;
	}

	public void setAcc(Integer acc) {
		this.acc = acc;
	}

	public void setFloor(Integer floor) {
		this.floor = floor;
	}

	public void setViewAlternatives(List<HCIGraphNode> viewAlternatives) {
		this.viewAlternatives = viewAlternatives;
	}

	public void setX(@NonNull Integer x) {
		this.x = x;
	}

	public void setY(@NonNull Integer y) {
		this.y = y;
	}

	public void setZ(Integer z) {
		this.z = z;
	}
}
