/*
 * Data holder for a text description and an integer sort key, both fields tagged with the same
 * three profile feature codes.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

public class HCIRmvTariffSortKeyProperties {

	@HciField
	@ProfileFeature({"RMV.10", "RMV.11", "RMV.12"})
	private String description;
	@HciField
	@ProfileFeature({"RMV.10", "RMV.11", "RMV.12"})
	private Integer sortKey;

	@Nullable
	public String getDescription() {
		return description;
	}

	public Integer getSortKey() {
		return sortKey;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The Integer is stored as given; nothing here checks it for null.
	 */
	public void setSortKey(@NonNull Integer sortKey) {
		this.sortKey = sortKey;
	}

}
