/*
 * Line types as constants whose wire strings equal their names; fromValue maps a string back
 * through a static map and toString returns the string.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Type of the line.
 */
public enum HCIDrawableLineStyleType {
	@ApiValue("DASH") DASH("DASH"),
	@ApiValue("DOT") DOT("DOT"),
	@ApiValue("GAP") GAP("GAP"),
	@ApiValue("SOLID") SOLID("SOLID");

	private final String value;

	HCIDrawableLineStyleType(String v) {
		value = v;
	}

	/**
	 * "SOLID" returns SOLID; any unknown string, including null, throws IllegalArgumentException
	 * carrying the input.
	 */
	public static HCIDrawableLineStyleType fromValue(String v) {
		HCIDrawableLineStyleType c = constants.get(v);
		if (c == null) {
			throw new IllegalArgumentException(v);
		}
		return c;
	}

	private static Map<String, HCIDrawableLineStyleType> constants = new HashMap<>();

	static {
		for (HCIDrawableLineStyleType c : values()) {
			constants.put(c.value, c);
		}
	}

	@Override
	public String toString() {
		return this.value;
	}
}
