package app.talnolor;

import java.util.Comparator;

/**
 * Orders events: mode 1 by start time, then name; any other mode by name.
 */
public final class EventComparator implements Comparator<Event2>
{
    private final int mode;

    public EventComparator(int mode)
    {
        this.mode = mode;
    }

    @Override
    public int compare(Event2 a, Event2 b)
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
