/*
 * Holds a mutable string key and value, with checks for whether either has no visible character.
 */
package de.rendavia.mticket.model;

import android.text.TextUtils;

public class KeyValuePair {

	private String key;
	private String value;

	public KeyValuePair() {}

	public KeyValuePair(String key, String value) {
		setKey(key);
		setValue(value);
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * True for null and for text where TextUtils.isGraphic finds no printable character, such as
	 * an empty or whitespace-only key.
	 */
	public boolean isKeyNotGraphic() {
		return key == null || !TextUtils.isGraphic(key);
	}

	public boolean isValueNotGraphic() {
		return value == null || !TextUtils.isGraphic(value);
	}

	@Override
	public String toString() {
		return new StringBuilder().append("key=").append(key).append(", value=").append(value).toString();
	}



}
