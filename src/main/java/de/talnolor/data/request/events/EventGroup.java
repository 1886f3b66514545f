package de.talnolor.data.request.events;

import de.talnolor.proguard.KeepFields;

/**
 * A group of events (e.g. concerts, sports) as the server info defines it: its id, its name and the
 * name of its icon.
 */
@KeepFields
public class EventGroup {
    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
