/*
 * Combines Journey, StopList and ConnectionSection with indexed journeys and a realtime flag.
 */
package app.talnolor;

import de.talnolor.data.Journey;

public interface ExtendedJourney extends Journey, StopList, ConnectionSection {
    
    int getCount();
    
    Journey getJourneyAt(int index);
    
    boolean hasRealtime();
    
}
