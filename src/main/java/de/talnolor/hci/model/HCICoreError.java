/*
 * Lists core error codes as constants, each paired with its wire string, and converts between the
 * two: a static map filled from values() at class load serves fromValue, and toString returns the
 * wire string.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

public enum HCICoreError {
	@ApiValue("AUTH") AUTH("AUTH"),
	@ApiValue("CLIENTVERSION") CLIENTVERSION("CLIENTVERSION"),
	@ApiValue("ENUM_VAL_NA") ENUM_VAL_NA("ENUM_VAL_NA"),
	/**
	 * Non-specific error.
	 */
	@ApiValue("ERROR") ERROR("ERROR"),
	@ApiValue("GRAPH") GRAPH("GRAPH"),
	@ApiValue("HAMM") HAMM("HAMM"),
	@ApiValue("HAMM_LOAD") HAMM_LOAD("HAMM_LOAD"),
	@ApiValue("MEMORY") MEMORY("MEMORY"),
	@ApiValue("NULLPTR") NULLPTR("NULLPTR"),
	/**
	 * Everything is fine :).
	 */
	@ApiValue("OK") OK("OK"),
	@ApiValue("PARSE") PARSE("PARSE"),
	@ApiValue("SUB_GRAPH") SUB_GRAPH("SUB_GRAPH"),
	@ApiValue("VERSION") VERSION("VERSION"),
	@ApiValue("VIEW") VIEW("VIEW"),
	@ApiValue("WRITE") WRITE("WRITE");

	private static Map<String, HCICoreError> constants = new HashMap<>();
	private final String value;

	static {
		HCICoreError[] errors = HCICoreError.values();
		for (HCICoreError v : errors) {
			constants.put(v.value, v);
		}
	}

	HCICoreError(String v) {
		value = v;
	}

	/**
	 * Exact, case-sensitive lookup: "OK" returns OK, while "ok" or null throws
	 * IllegalArgumentException.
	 */
	public static HCICoreError fromValue(String v) {
		HCICoreError c = constants.get(v);
		if (c == null) {
			throw new IllegalArgumentException(v);
		}
		return c;
	}

	@Override
	public String toString() {
		return value;
	}
}
