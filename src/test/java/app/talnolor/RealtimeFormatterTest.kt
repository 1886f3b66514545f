/*
 * Checks that RealtimeFormatter turns a realtime and a planned board time into a signed delay
 * string, including times past midnight and approximate realtimes.
 */
package app.talnolor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.MainConfig
import de.talnolor.utils.RealtimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The delay shown behind a board time, from realtime and planned time (hhmm, 2400 per further day). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class RealtimeFormatterTest {

    @Test
    fun delaysAreRealtimeMinusPlannedAlsoAcrossMidnight() {
        val context: Application = ApplicationProvider.getApplicationContext()
        // A MainConfig is built from the app's properties before the formatter is created.
        MainConfig(ConfigProperties(context))
        val formatter = RealtimeFormatter(context)

        assertEquals("+7", formatter.getDelayAsString(1007, 1000, false))
        // The times are turned into minutes before subtracting. 958 is 9:58, two minutes before
        // 10:00, so the result is -2 and not -42.
        assertEquals("-2", formatter.getDelayAsString(958, 1000, false))
        // 2403 is 0:03 on the next day, which is 8 minutes after 23:55.
        assertEquals("+8", formatter.getDelayAsString(2403, 2355, false))
        assertEquals("ca. +4", formatter.getDelayAsString(1004, 1000, true))
        // With the approximate flag set, a nonzero delay gets the "ca." prefix but a zero delay
        // does not.
        assertEquals("+0", formatter.getDelayAsString(1000, 1000, true))
    }
}
