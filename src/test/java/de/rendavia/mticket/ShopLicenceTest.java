package de.rendavia.mticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.res.Resources;

import de.rendavia.mticket.backend.BackendRegistry;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The ticket shop's start: its host activity initialises the library, which reads the backends from
 * the licence file raw/parsed_licenses. No licence is shipped, so the start stops at that check and
 * no backend becomes active.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ShopLicenceTest {

    @Test
    public void theShopStopsAtItsLicenceCheck() {
        try {
            Robolectric.buildActivity(TickeosActivity.class).setup();
            fail("the shop started without a licence");
        } catch (Resources.NotFoundException expected) {
            assertTrue(Arrays.stream(expected.getStackTrace()).anyMatch(e ->
                    e.getClassName().equals(BackendRegistry.class.getName()) && e.getMethodName().equals("loadBackends")));
        }
        assertEquals(0, BackendRegistry.getBackendCount());
        try {
            BackendRegistry.getActiveBackend();
            fail("a backend is active without a licence");
        } catch (IllegalStateException expected) {
            assertEquals("Backend is not initialized.", expected.getMessage());
        }
    }
}
