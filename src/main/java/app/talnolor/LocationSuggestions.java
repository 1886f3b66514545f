/*
 * Contract for a location suggestion source: lists of recent entries and favourites, suggestions
 * for a given location, and adding a recent entry from a string.
 */
package app.talnolor;

import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

public interface LocationSuggestions {
    void addRecent(String str);

    List<LocationEvent> getSuggestions(Location location);

    ArrayList getRecents();

    ArrayList getFavorites();

}
