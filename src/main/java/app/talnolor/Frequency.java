/*
 * Exposes a count, a list of journeys and a page count.
 */
package app.talnolor;

import de.talnolor.data.Journey;

import java.util.List;

public interface Frequency {
    int getCount();

    List<Journey> getJourneys();

    int getPageCount();
}
