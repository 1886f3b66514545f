package app.talnolor;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIEvent;
import de.talnolor.hci.model.HCIEventLocation;
import de.talnolor.hci.model.HCIServiceResult_EventSearch;

/**
 * The event of entry {@code index} of an EventSearch result, with its location taken from the
 * converted locations of the result's common block.
 */
public final class EventEntry implements LocationEvent
{
    private final HCIEvent event;
    private final HCIEventLocation eventLocation;
    private final Location location;

    public EventEntry(HCIServiceResult_EventSearch result, int index, Location[] locations)
    {
        eventLocation = result.getEvtLocL().get(index);
        event = result.getCommon().getEvtL().get(eventLocation.getEvtX());
        location = locations[eventLocation.getLocX()];
    }

    @Override
    public String getName()
    {
        return event.getName();
    }

    @Override
    public Location getLocation()
    {
        return location;
    }

    @Override
    public String getGroupId()
    {
        return event.getGrpId();
    }

    @Override
    public String getStart()
    {
        return eventLocation.getSDate() + eventLocation.getSTime();
    }

    @Override
    public CalendarDate getDate()
    {
        CalendarDate day = HciUtils.parseDate(eventLocation.getSDate());
        int time = HciUtils.parseTime(eventLocation.getSTime());
        return day == null || time < 0 ? day : new CalendarDate(day, time);
    }

    /** The HCI event of the tree's model carries no picture; rows show the group's icon. */
    @Override
    public String getImageUrl()
    {
        return null;
    }

    /** The HCI event of the tree's model names no icon of its own; rows show the group's icon. */
    @Override
    public String getIconName()
    {
        return null;
    }

    @Override
    public String detailsUrl()
    {
        return event.getUrl();
    }

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof EventEntry)) return false;
        EventEntry that = (EventEntry) other;
        return event.getId().equals(that.event.getId()) && getStart().equals(that.getStart()) && location.equals(that.location);
    }

    @Override
    public int hashCode()
    {
        return 31 * event.getId().hashCode() + getStart().hashCode();
    }
}
