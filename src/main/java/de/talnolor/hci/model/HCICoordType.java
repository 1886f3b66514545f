/*
 * Maps coordinate-system strings to constants and back: fromValue looks a string up in a map
 * filled once from values(), and toString returns that same string.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Type of the coordinate system.
 */
public enum HCICoordType {
	@ApiValue("FLAT") FLAT("FLAT"),
	@ApiValue("HAFASGEO") HAFASGEO("HAFASGEO"),
	@ApiValue("PLANAR") PLANAR("PLANAR"),
	/**
	 * Constant and string differ here, so toString gives "WGS84" while name() gives "WGS_84".
	 */
	@ApiValue("WGS84") WGS_84("WGS84");

	private final String value;

	HCICoordType(String v) {
		value = v;
	}

	public static HCICoordType fromValue(String v) {
		HCICoordType c = constants.get(v);
		if (c == null) {
			throw new IllegalArgumentException(v);
		}
		return c;
	}

	private static Map<String, HCICoordType> constants = new HashMap<>();

	static {
		for (HCICoordType c : values()) {
			constants.put(c.value, c);
		}
	}

	@Override
	public String toString() {
		return this.value;
	}
}
