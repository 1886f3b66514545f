/*
 * A map event for a matching journey, placed at the journey's position.
 */
package de.talnolor.maps.events;

import androidx.annotation.NonNull;

import de.talnolor.data.MatchingJourney;

public class JourneyGeoEvent extends GeoEvent {
    public MatchingJourney journey;

    public JourneyGeoEvent(@NonNull MatchingJourney journey) {
        // The position comes from the current system time when the event is created and is not
        // updated afterwards.
        super(journey.getCurrentPos(System.currentTimeMillis(), null, true));
        this.journey = journey;
    }

    public MatchingJourney getJourney() {
        return this.journey;
    }
}
