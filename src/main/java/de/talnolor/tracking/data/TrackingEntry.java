package de.talnolor.tracking.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A tracked screen or event: its name and its parameters. Serializable, so that a companion
 * device can send it over.
 */
public class TrackingEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final ArrayList<TrackingParam> params;

    public TrackingEntry(String name, List<TrackingParam> params) {
        this.name = name != null ? name : "";
        this.params = params != null ? new ArrayList<>(params) : new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public List<TrackingParam> getParams() {
        return Collections.unmodifiableList(params);
    }
}
