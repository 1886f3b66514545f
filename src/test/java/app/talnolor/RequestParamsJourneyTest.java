/*
 * Checks that a StationBoardQuery opened from a journey survives its text form. The query is given
 * a journey and one of its stops as the reference stop, serialized, and parsed back through
 * RequestParams. The parsed query must be equal to the original, must serialize to the same text,
 * and must keep the journey, the reference stop's location and the departure time.
 */
package app.talnolor;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A departure board query keeps the journey it was opened from through its saved text form. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class RequestParamsJourneyTest {

    @Test
    public void stationBoardQueryRestoresItsJourneyAndStop() {
        Context context = ApplicationProvider.getApplicationContext();
        new AppMainConfig(context, new ConfigProperties(context));
        StationBoardQuery query = new StationBoardQuery(GsonFactoryJourneyTest.STATION, new CalendarDate(0, 1000), true);
        query.journey = GsonFactoryJourneyTest.sampleJourney();
        // The reference stop is the journey's first stop.
        query.referenceStop = query.journey.getAllStops().getStop(0);

        String saved = query.serialize(0);
        StationBoardQuery restored = RequestParams.parseRequestParams(StationBoardQuery.class, saved);

        assertEquals(query, restored);
        // Serializing the restored query again gives the same text, so the round trip is stable.
        assertEquals(saved, restored.serialize(0));
        assertEquals("RE 5", restored.journey.getName());
        // The departure time read back is 1005, not the 1000 passed to the constructor. So with a
        // journey set, getDepartureTime does not simply return the time given at construction.
        assertEquals(new CalendarDate(0, 1005), restored.getDepartureTime());
        assertEquals(GsonFactoryJourneyTest.STATION.serialize(), restored.referenceStop.getLocation().serialize());
    }
}
