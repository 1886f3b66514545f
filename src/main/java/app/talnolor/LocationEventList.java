/*
 * Turns an event-search service result into arrays of locations and events and answers suggestion,
 * recent and favourite queries from them. The constructor converts the shared location list first,
 * because each event is built against that array. It then sorts the events once. A group filter,
 * set through addRecent, limits every query to events whose group id matches it. A null or empty
 * filter matches all events.
 */
package app.talnolor;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIEventLocation;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIServiceResult_EventSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LocationEventList implements LocationSuggestions
{
    public final Location[] locations;
    public final LocationEvent[] events;
    @Nullable
    public String groupFilter;

    public LocationEventList(HCIServiceResult_EventSearch serviceResult)
    {
        HCICommon common = serviceResult.getCommon();

        // Missing common data or a missing location list throws IllegalArgumentException before
        // anything is built.
        if (common == null || common.getLocL() == null) {
            throw new IllegalArgumentException("HCICommon invalid");
        }

        locations = new Location[common.getLocL().size()];
        for (int i = 0; i < common.getLocL().size(); i++) {
            HCILocation location = common.getLocL().get(i);
            new LocationConverter();
            locations[i] = LocationConverter.toLocation(common, location);
        }

        List<HCIEventLocation> evtLocL = serviceResult.getEvtLocL();

        if (evtLocL == null) {
            throw new IllegalArgumentException("evtLocL invalid");
        }
        events = new LocationEvent[evtLocL.size()];
        for (int i = 0; i < evtLocL.size(); i++) {
            // Each event gets its index in evtLocL and the converted locations, so the locations
            // array must be filled first.
            events[i] = new EventEntry(serviceResult, i, locations);
        }
        // The sort runs once, so every query returns events in this order.
        Arrays.sort(events, new EventComparator(1));
    }

    @Override
    public List<LocationEvent> getSuggestions(Location query)
    {
        List<LocationEvent> ret = new ArrayList<>();
        for (LocationEvent event : events) {
            // A location matches by identity or by equal name. The query must be non-null whenever
            // it is not the same object as the event's location.
            if (matchesGroup(event) && (event.getLocation() == query || event.getLocation().getName().equals(query.getName()))) {
                ret.add(event);
            }
        }
        return ret;
    }

    @Override
    public ArrayList<Location> getRecents()
    {
        // Without a filter, all converted locations are returned in list order, including ones
        // with no event.
        if (TextUtils.isEmpty(groupFilter)) {
            return new ArrayList<>(Arrays.asList(locations));
        }
        ArrayList<Location> ret = new ArrayList<>();
        for (LocationEvent event : events) {
            // Deduplicates by equals while keeping event order. For example, filter "A" and events
            // (A at L1, B at L2, A at L1) give [L1].
            if (matchesGroup(event) && ret.indexOf(event.getLocation()) < 0) {
                ret.add(event.getLocation());
            }
        }
        return ret;
    }

    @Override
    public void addRecent(String groupId)
    {
        // Stores the group id as the filter for all later queries; null or empty clears it.
        groupFilter = groupId;
    }

    @Override
    public ArrayList<LocationEvent> getFavorites()
    {
        if (TextUtils.isEmpty(groupFilter)) {
            return new ArrayList<>(Arrays.asList(events));
        }
        ArrayList<LocationEvent> ret = new ArrayList<>();
        for (LocationEvent event : events) {
            if (matchesGroup(event)) {
                ret.add(event);
            }
        }
        return ret;
    }

    public boolean matchesGroup(LocationEvent event)
    {
        // An event with a null group id matches only when no filter is set.
        return TextUtils.isEmpty(groupFilter) || groupFilter.equals(event.getGroupId());
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        LocationEventList that = (LocationEventList) other;

        if (!Arrays.equals(locations, that.locations)) return false;
        if (!Arrays.equals(events, that.events)) return false;
        // The mutable group filter takes part in equality, so equals and hashCode results change
        // after addRecent.
        return groupFilter != null ? groupFilter.equals(that.groupFilter) : that.groupFilter == null;
    }

    @Override
    public int hashCode()
    {
        int result = Arrays.hashCode(locations);
        result = 31 * result + Arrays.hashCode(events);
        result = 31 * result + (groupFilter != null ? groupFilter.hashCode() : 0);
        return result;
    }
}
