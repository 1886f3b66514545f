/*
 * Enum of five single-letter reservation recommendation codes, each matching its @EnumValue text;
 * a static code-to-constant map built at class load backs fromValue, and toString gives back the
 * code.
 */
package de.talnolor.hci.model;

import app.talnolor.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIReservationRecommendation {

	@EnumValue("B")
	B("B"),
	@EnumValue("F")
	F("F"),
	@EnumValue("N")
	N("N"),
	@EnumValue("S")
	S("S"),
	@EnumValue("U")
	U("U");
	private final String value;
	private static Map<String, HCIReservationRecommendation> constants = new HashMap<>();

	HCIReservationRecommendation(String value) {
		this.value = value;
	}

	static {
		// Runs once, after all constants exist, since values() is only complete at that point.
		for (HCIReservationRecommendation c: values()) {
			constants.put(c.value, c);
		}
	}

	/**
	 * "F" maps to F; a lowercase letter, an unknown code or null throws IllegalArgumentException
	 * instead of returning null.
	 */
	public static HCIReservationRecommendation fromValue(String value) {
		HCIReservationRecommendation constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

	/**
	 * This returns the code rather than the constant name; here the two are equal for every
	 * constant.
	 */
	@Override
	public String toString() {
		return this.value;
	}

}
