/*
 * Enumerates location kinds, each holding a fixed integer code from -1 to 4, which trmFormat
 * returns.
 */
package de.talnolor.trm;

public enum TrmLocationType {
    NONE(-1),
    CURRENT(0),
    HOME(1),
    WORK(2),
    DESTINATION(3),
    DEPARTURE(4);

    public int value;

    TrmLocationType(int value) {
        this.value = value;
    }

	public int trmFormat() {
		return value;
	}
}
