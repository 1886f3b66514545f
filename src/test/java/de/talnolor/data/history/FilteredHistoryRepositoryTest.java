package de.talnolor.data.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;

import de.talnolor.data.Location;

import app.talnolor.AppContextProvider;
import app.talnolor.AppMainConfig;
import app.talnolor.ConfigProperties;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A filtered view of the location history (favourites only) lists and watches only the items that its filter accepts. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class FilteredHistoryRepositoryTest {

    @Before
    public void setUp() {
        Context context = ApplicationProvider.getApplicationContext();
        AppContextProvider.setAppContext(context);
        new AppMainConfig(context, new ConfigProperties(context));
    }

    @Test
    public void favouritesViewShowsOnlyFavourites() {
        Location alpha = Location.deserialize("A=1@O=Alpha@X=8000000@Y=50000000@L=1001@");
        Location beta = Location.deserialize("A=1@O=Beta@X=8001000@Y=50001000@L=1002@");
        LocationHistoryRepository history = new LocationHistoryRepository();
        assertTrue(history.put(new SmartLocation(alpha)));
        assertTrue(history.put(new SmartLocation(beta)));
        assertTrue(history.markAsFavorite(new SmartLocation(beta), true));

        FilteredHistoryRepository<SmartLocation> favourites = new FilteredHistoryRepository<>(history, HistoryItem::isFavorite);
        // the live list (ForwardingCallback 0) and a live item (CallbackAdapter 0)
        LiveData<List<HistoryItem<SmartLocation>>> items = favourites.getLiveItems();
        LiveData<HistoryItem<SmartLocation>> alphaItem = favourites.createLiveItem(new SmartLocation(alpha));
        LiveData<HistoryItem<SmartLocation>> betaItem = favourites.createLiveItem(new SmartLocation(beta));
        items.observeForever(value -> { });
        alphaItem.observeForever(value -> { });
        betaItem.observeForever(value -> { });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, items.getValue().size());
        assertEquals("Beta", items.getValue().get(0).getData().getLocation().getName());
        assertNull(alphaItem.getValue());
        assertNotNull(betaItem.getValue());
        assertEquals("Beta", betaItem.getValue().getData().getLocation().getName());
    }
}
