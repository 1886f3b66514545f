/*
 * Names the direction codes B, F and FB as constants and converts between code strings and
 * constants through a map filled from values() at class load.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIDirectionType {
	/**
	 * Backward.
	 */
	@ApiValue("B") B("B"),
	/**
	 * Forward.
	 */
	@ApiValue("F") F("F"),
	/**
	 * Forward and backward.
	 */
	@ApiValue("FB") FB("FB");

	private final String value;

	HCIDirectionType(String v) {
		value = v;
	}

	/**
	 * Lookup is exact: "fb" or "BF" throws IllegalArgumentException rather than returning FB.
	 */
	public static HCIDirectionType fromValue(String v) {
		HCIDirectionType c = constants.get(v);
		if (c == null) {
			throw new IllegalArgumentException(v);
		}
		return c;
	}

	private static Map<String, HCIDirectionType> constants = new HashMap<>();

	static {
		for (HCIDirectionType c : values()) {
			constants.put(c.value, c);
		}
	}

	@Override
	public String toString() {
		return this.value;
	}
}
