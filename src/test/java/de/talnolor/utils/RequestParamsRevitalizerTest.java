/*
 * Walks RequestParamsRevitalizer's two steps on a stored connection request. extractLocations
 * collects the request's locations into a map, and applyRevitalizedLocations builds a request from
 * that map. If the map holds nothing new, the stored object itself comes back. Once an entry
 * carries changed data, a copy comes back with it, and the stored request and its time stay
 * untouched. The last argument chooses whether the stored location name is kept while the rest of
 * the fresh data is taken over.
 */
package de.talnolor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import de.talnolor.data.Location;

import app.talnolor.AppMainConfig;
import app.talnolor.CalendarDate;
import app.talnolor.ConfigProperties;
import app.talnolor.ConnectionRequestParams;
import app.talnolor.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Stored requests get the current data of their locations (after a data update) without being changed in place. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class RequestParamsRevitalizerTest {

    /**
     * One revitalizer serves every call; the only thing passed between calls is the map.
     */
    private final RequestParamsRevitalizer revitalizer = new RequestParamsRevitalizer();

    @Before
    public void setUpConfig() {
        Context context = ApplicationProvider.getApplicationContext();
        new AppMainConfig(context, new ConfigProperties(context));
    }

    @Test
    public void freshLocationDataGoesIntoACopyOfTheRequest() {
        ConnectionRequestParams stored = new ConnectionRequestParams(
                Location.deserialize("A=1@O=Alpha@X=8000000@Y=50000000@L=1001@"),
                Location.deserialize("A=1@O=Beta@X=8100000@Y=50100000@L=1002@"),
                new CalendarDate(0, 1200));

        Map<String, Location> current = new HashMap<>();
        // extractLocations adds one entry each for start and target, as the size of 2 shows.
        revitalizer.extractLocations(stored, current);
        assertEquals(2, current.size());
        // Nothing new: the request itself comes back.
        assertSame(stored, revitalizer.applyRevitalizedLocations(stored, current, false));

        // The station was renamed and got products since the request was stored.
        current.put("A=1@L=1001@", Location.deserialize("A=1@O=Alpha+Hbf@X=8000500@Y=50000500@L=1001@pm=5@"));

        // The entry put above replaced the start's data, so this call now has something new to
        // apply.
        RequestParams revitalized = revitalizer.applyRevitalizedLocations(stored, current, false);
        // A different object comes back; the later check on stored shows that the original was not
        // changed in place.
        assertNotSame(stored, revitalized);
        assertEquals("Alpha Hbf", revitalized.startLocation.getName());
        assertEquals(5, revitalized.startLocation.getProductMask());
        assertEquals("Beta", ((ConnectionRequestParams) revitalized).targetLocation.getName());
        // The request time is carried into the copy unchanged.
        assertEquals(stored.requestTime.getTimeMillis(), revitalized.requestTime.getTimeMillis());
        assertEquals("Alpha", stored.startLocation.getName());

        // Keeping the stored names: only the data is taken over.
        RequestParams keptName = revitalizer.applyRevitalizedLocations(stored, current, true);
        // With true the start keeps the stored name Alpha, while the product mask 5 from the fresh
        // entry is still taken over.
        assertEquals("Alpha", keptName.startLocation.getName());
        assertEquals(5, keptName.startLocation.getProductMask());
    }
}
