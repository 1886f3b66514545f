package app.talnolor;

import java.util.Comparator;

/**
 * Orders events: mode 1 by start time, then name; any other mode by name.
 */
public final class EventComparator implements Comparator<LocationEvent>
{
    private final int mode;

    public EventComparator(int mode)
    {
        this.mode = mode;
    }

    @Override
    public int compare(LocationEvent a, LocationEvent b)
    {
        if (mode == 1) {
            int byStart = a.getStart().compareTo(b.getStart());
            if (byStart != 0) {
                return byStart;
            }
        }
        return a.getName().compareTo(b.getName());
    }
}
