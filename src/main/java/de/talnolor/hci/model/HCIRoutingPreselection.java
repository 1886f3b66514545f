/*
 * Data holder pairing a GIS profile with a list of preselection nodes; the list starts empty and
 * the profile starts null.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIRoutingPreselection {

	@HciField
	private HCIGisProfile gisProfile;
	/**
	 * Starts as an empty mutable list, so getNodes returns a list before any set.
	 */
	@HciField
	private List<HCIPreselectionNode> nodes = new ArrayList<HCIPreselectionNode>();

	public HCIGisProfile getGisProfile() {
		return gisProfile;
	}

	public List<HCIPreselectionNode> getNodes() {
		return nodes;
	}

	public void setGisProfile(@NonNull HCIGisProfile gisProfile) {
		this.gisProfile = gisProfile;
	}

	/**
	 * Stores the reference given, so later changes to that list show through getNodes, and null is
	 * accepted.
	 */
	public void setNodes(List<HCIPreselectionNode> nodes) {
		this.nodes = nodes;
	}

}
