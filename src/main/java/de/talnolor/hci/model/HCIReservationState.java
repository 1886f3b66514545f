/*
 * Enum of five single-letter reservation state codes with a code-to-constant map for reverse
 * lookup, built once when the class loads.
 */
package de.talnolor.hci.model;

import app.talnolor.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIReservationState {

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
	private static Map<String, HCIReservationState> constants = new HashMap<>();

	HCIReservationState(String value) {
		this.value = value;
	}

	static {
		// The codes match those of HCIReservationRecommendation, but the types stay separate, so
		// converting between them has to go through fromValue on each side.
		for (HCIReservationState c: values()) {
			constants.put(c.value, c);
		}
	}

	public static HCIReservationState fromValue(String value) {
		HCIReservationState constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

	@Override
	public String toString() {
		return this.value;
	}

}
