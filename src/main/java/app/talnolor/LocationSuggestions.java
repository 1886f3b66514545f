package app.talnolor;

import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

public interface LocationSuggestions {
    void addRecent(String str);

    List<Event2> getSuggestions(Location location);

    ArrayList getRecents();

    ArrayList getFavorites();

}
