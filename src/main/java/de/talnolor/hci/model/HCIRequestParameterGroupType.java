/*
 * Enum of two parameter group types, each bound to a string code that equals its @EnumValue text;
 * a static map filled once at class load turns codes back into constants.
 */
package de.talnolor.hci.model;

import app.talnolor.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIRequestParameterGroupType {

	@EnumValue("BAIM")
	BAIM("BAIM"),
	@EnumValue("HIDDEN")
	HIDDEN("HIDDEN");
	private final String value;
	/**
	 * The map is keyed by code, so two constants sharing a code would leave only the later one
	 * reachable.
	 */
	private static Map<String, HCIRequestParameterGroupType> constants = new HashMap<>();

	HCIRequestParameterGroupType(String value) {
		this.value = value;
	}

	static {
		for (HCIRequestParameterGroupType c: values()) {
			constants.put(c.value, c);
		}
	}

	/**
	 * The lookup is exact and case-sensitive: "HIDDEN" yields HIDDEN, while "hidden", an unknown
	 * code or null throws IllegalArgumentException carrying that code.
	 */
	public static HCIRequestParameterGroupType fromValue(String value) {
		HCIRequestParameterGroupType constant = constants.get(value);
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
