/*
 * Checks that location history persists between repository instances and that favourites are kept
 * correctly. setUp registers the application context and builds the main configuration before any
 * repository is created. A new LocationHistoryRepository stands for a new start and reads what the
 * earlier one stored. waitForStorage must run before that read, because storing happens on
 * HistoryStorageThread. The second test goes through the shared History repositories, which it
 * resets first.
 */
package de.talnolor.data.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import de.talnolor.data.Location;

import app.talnolor.AppContextProvider;
import app.talnolor.AppMainConfig;
import app.talnolor.ConfigProperties;

import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Searched locations are kept in the history across starts; favourites are marked there and entries deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LocationHistoryRepositoryTest {

    @Before
    public void setUp() {
        Context context = ApplicationProvider.getApplicationContext();
        AppContextProvider.setAppContext(context);
        new AppMainConfig(context, new ConfigProperties(context));
    }

    @Test
    public void searchedLocationSurvivesRestartAsFavouriteUntilDeleted() throws InterruptedException {
        Location station = Location.deserialize("A=1@O=Alpha@X=8000000@Y=50000000@L=1001@");
        LocationHistoryRepository history = new LocationHistoryRepository();
        // put and markAsFavorite return true when they change the history; the unchanged remark
        // below returns false.
        assertTrue(history.put(new SmartLocation(station)));
        assertTrue(history.markAsFavorite(new SmartLocation(station), true));
        // Without waiting, the restarted repository could read storage before the write lands.
        waitForStorage();

        // A new start reads the history from storage.
        LocationHistoryRepository restarted = new LocationHistoryRepository();
        assertEquals(1, restarted.getItems().size());
        HistoryItem<SmartLocation> item = restarted.getItem(station);
        assertNotNull(item);
        assertEquals("Alpha", item.getData().getLocation().getName());
        assertTrue(item.isFavorite());

        // Marking it again changes nothing; unmarking keeps the entry as plain history.
        assertFalse(restarted.markAsFavorite(new SmartLocation(station), true));
        assertTrue(restarted.markAsFavorite(new SmartLocation(station), false));
        restarted.delete(new SmartLocation(station));
        waitForStorage();

        assertNull(restarted.getItem(station));
        assertTrue(new LocationHistoryRepository().getItems().isEmpty());
    }

    @Test
    public void stopIsUnmarkedAsFavouriteUnderItsMainMast() throws Exception {
        // Resetting drops History's shared repository, so entries from the other test cannot
        // affect this one.
        History.resetRepositories();
        Location mast = Location.deserialize("A=1@O=Alpha@X=8000000@Y=50000000@L=1001@");
        // The mast is URL-encoded into the stop's mm field, so the '@' separators inside the
        // mast's own serialization do not split the stop's fields.
        Location stop = Location.deserialize("A=1@O=Alpha Gleis 2@X=8000100@Y=50000000@L=1002@mm="
                + URLEncoder.encode(mast.serialize(true), "UTF-8") + "@");
        assertTrue(History.markAsFavorite(stop, true));
        // Marking the stop creates a favourite entry for its mast, so getItem(mast) is non-null
        // here.
        assertTrue(History.getLocationHistoryRepository().getItem(mast).isFavorite());

        assertTrue(History.markAsFavorite(stop, false));
        assertFalse(History.getLocationHistoryRepository().getItem(mast).isFavorite());
    }

    /**
     * storeHistory runs the callback, which releases the latch; if that does not happen within 5
     * seconds, await returns false and the assertion fails.
     */
    private static void waitForStorage() throws InterruptedException {
        CountDownLatch written = new CountDownLatch(1);
        HistoryStorageThread.storeHistory(written::countDown);
        assertTrue(written.await(5, TimeUnit.SECONDS));
    }
}
