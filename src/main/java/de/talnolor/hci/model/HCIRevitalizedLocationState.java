/*
 * Enum of four two-letter location state codes, each equal to its @EnumValue text, with a static
 * map built at class load so fromValue can resolve a code back to its constant.
 */
package de.talnolor.hci.model;

import app.talnolor.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIRevitalizedLocationState {

	@EnumValue("BR")
	BR("BR"),
	@EnumValue("FK")
	FK("FK"),
	@EnumValue("UP")
	UP("UP"),
	@EnumValue("VA")
	VA("VA");
	private final String value;
	/**
	 * Filled only by the static block below, and never changed after that.
	 */
	private static Map<String, HCIRevitalizedLocationState> constants = new HashMap<String, HCIRevitalizedLocationState>();

	HCIRevitalizedLocationState(String value) {
		this.value = value;
	}

	static {
		for (HCIRevitalizedLocationState c: values()) {
			constants.put(c.value, c);
		}
	}

	/**
	 * "VA" yields VA; "va", any code not in the map, or null throws IllegalArgumentException whose
	 * message is the rejected value.
	 */
	public static HCIRevitalizedLocationState fromValue(String value) {
		HCIRevitalizedLocationState constant = constants.get(value);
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
