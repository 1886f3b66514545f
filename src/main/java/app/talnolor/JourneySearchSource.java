/*
 * Pairs a selectable stream of journey queries with a suspending search that returns a result of
 * matching journeys.
 */
package app.talnolor;

import de.talnolor.data.MatchingJourney;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface JourneySearchSource {
    Selectable<JourneyQuery> getJourneyFlow();

    Object searchJourneys(JourneyQuery journeyQuery, Continuation<? super Result2<? extends List<? extends MatchingJourney>>> continuation);
}
