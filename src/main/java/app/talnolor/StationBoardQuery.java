package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.data.Location;
import de.talnolor.data.ProductFilter;
import de.talnolor.proguard.Keep;
import de.talnolor.utils.ByteArrayTools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * I am a set of infos (stboardstation, possible destinations) that are used to retrieve the data of a
 * StationBoard
 */
public final class StationBoardQuery extends RequestParams {

    /**
     * Written only when non-null, and read back from the "stboardurl" key.
     */
    public String stBoardUrl;

    /**
     * Possible stations the user is traveling to
     */
    @NonNull
    public Location[] destinations = new Location[0];

    public StationBoardQuery() {
    }

    /**
     * Creates this set of infos with a station, a date and a flag
     *
     * @param station station
     * @param date    date
     */
    public StationBoardQuery(Location station, CalendarDate date, boolean depOrArr) {
        super(station, date, depOrArr);
    }

    /**
     * Creates this set of infos using a deserialized map
     *
     * @param m the map to deserialize the data from
     */
    @Keep
    public StationBoardQuery(Map<String, String> m) {
        // Destinations are read as consecutive keys possibleDestinations0, 1, … and reading stops
        // at the first gap, so entries after a missing index are dropped.
        super.deserialize(m);
        Vector<Location> v = new Vector<>();
        while (m.containsKey("possibleDestinations" + v.size())) {
            v.addElement(Location.deserialize(m.get("possibleDestinations" + v.size())));
        }
        // On an empty map the non-null empty default array is kept.
        if (v.size() > 0) {
            destinations = new Location[v.size()];
            v.copyInto(destinations);
        }
        if (m.get("stboardurl") != null) {
            stBoardUrl = m.get("stboardurl");
        }

    }

    /**
     * Creates a copy of the given query
     */
    public StationBoardQuery(StationBoardQuery q) {
        // Copies by serialising and parsing again, so only fields that survive serialize2 are
        // carried into the copy.
        this(ByteArrayTools.stringToMap(q.serialize(0)));
    }

    @Override
    public void setLocations(Map<String, Location> map) {
        super.setLocations(map);
        ArrayList<Location> destinationList = new ArrayList<>();
        int i = 0;
        while (map.containsKey("possibleDestinations" + i)) {
            destinationList.add(map.get("possibleDestinations" + i));
            i++;
        }
        // Always replaces the array, with an empty one when no keys are present.
        destinations = destinationList.toArray(new Location[0]);
    }

    @Override
    public LinkedHashMap<String, Location> getLocations(int mode) {
        LinkedHashMap<String, Location> locations = super.getLocations(mode);
        // possible destinations are only added if mode flag 0x400 is not set
        if ((mode & 0x400) == 0
                && destinations != null) {
            // The index of each key is the array position, so a null slot leaves a gap in the
            // numbering, and on deserialising the entries after that gap are lost.
            for (int i = 0; i < destinations.length; i++) {
                if (destinations[i] != null) {
                    locations.put("possibleDestinations" + i, destinations[i]);
                }
            }
        }
        return locations;
    }

    @Override
    public ProductFilter getProductFilter() {
        return ProductFilterRepository.getFilter(((AppMainConfig) AppConfig.instance).context,
                ProductFilterRepository.Source.STB_OPTIONS);
    }

    @Override
    public String serialize(int mode) {
        StringBuilder sb = new StringBuilder(2048);
        // The type marker goes first, ahead of the fields from the superclass.
        sb.append("type=1\n");
        sb.append(super.serialize(mode));
        if (stBoardUrl != null) {
            sb.append("stboardurl=").append(stBoardUrl).append("\n");
        }
        return sb.toString();
    }

}
