/*
 * One entry in the location search list: a location with an optional display name, label and icon,
 * its index, and a flag for where it came from.
 */
package app.talnolor;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import de.talnolor.data.Location;

public final class SearchSuggestion {
    public Location location;

    public String name;
    public String label;
    public Drawable icon;

    public int index;
    public boolean fromHistory;
    public boolean fromContacts;
    public boolean fromKernel;
    public boolean fromOnline;

    public static enum Source {
        HISTORY,
        CONTACTS,
        KERNEL,
        ONLINE
    }

    public SearchSuggestion(Location location, Source source, int idx) {
        // The short form leaves name, label and icon null.
        this(null, null, null, location, source, idx);
    }

    public SearchSuggestion(String name, String label, Drawable icon, Location location, Source source, int idx) {
        this.name = name;
        this.label = label;
        this.icon = icon;
        this.location = location;
        this.index = idx;

        // Every flag starts false, and the switch sets the one flag that matches the source. A
        // null source makes the switch throw NullPointerException.
        this.fromHistory = false;
        this.fromContacts = false;
        this.fromKernel = false;
        this.fromOnline = false;

        switch (source) {
            case CONTACTS:
                this.fromContacts = true;
                break;
            case HISTORY:
                this.fromHistory = true;
                break;
            case ONLINE:
                this.fromOnline = true;
                break;
            case KERNEL:
                this.fromKernel = true;
                break;
        }
    }

    @Override
    @NonNull
    public final String toString() {
        // Shows the name, which is null after the short constructor.
        return name;
    }
}
