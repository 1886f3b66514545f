/*
 * Holds one name and value, set once in the constructor and read back through the getters; nothing
 * checks either of them for null.
 */
package de.talnolor.tracking.data;

import java.io.Serializable;

/**
 * One named value of a tracked screen or event.
 */
public class TrackingParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String value;

    public TrackingParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
