package de.rendavia.mticket.view;

import android.os.Bundle;

/**
 * An event raised by a field. It carries an action name and a Bundle of extras that is created
 * lazily.
 */
public class FieldEvent {

	private String action; // event action name
	private Bundle extras; // key:value pairs

	public FieldEvent(String act) {
		action = act;
	}

	/**
	 * @return Event Action name
	 */
	public String getAction() {
		return action;
	}

	/**
	 * Creates the extras on first use. Use peekExtras to read them without allocating.
	 */
	public Bundle getOrCreateExtras() {
		if (extras == null) {
			extras = new Bundle();
		}
		return extras;
	}

	@Override
	public String toString() {
		return new StringBuilder()
				.append("FieldEvent{scp=")
				.append("GLOBAL")
				.append(", act='")
				.append(action)
				.append('\'')
				.append(", ")
				.append((extras != null) ? "(has extras)}" : "}")
				.toString();
	}

	/**
	 * @return Event extras, or null if none have been created
	 */
	public Bundle peekExtras() {
		return extras;
	}
}
