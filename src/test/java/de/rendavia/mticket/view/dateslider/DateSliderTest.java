/*
 * Checks a date slider built from a manifest-style JSON object: a daily interval reaching ten days
 * ahead, a default hour of 8, and weekdays 0 and 6 blocked. After recalculate, the chosen day must
 * be unblocked, set to 8 o'clock and inside the range. validateDate must then clamp a date forty
 * days ahead to the maximum day and a date five days back to the first chosen day.
 */
package de.rendavia.mticket.view.dateslider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The validity date of a product field, as the manifest configures its date slider. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DateSliderTest {

    @Test
    public void aDayIsChosenInsideTheRangeAndNeverOnABlockedWeekday() {
        JsonObject json = new JsonObject();
        json.addProperty("interval", "Tag");
        json.addProperty("days_in_future", 10);
        json.addProperty("default_time", 8);
        JsonArray weekend = new JsonArray();
        weekend.add(0);
        weekend.add(6);
        json.add("weekday_blacklist", weekend);
        DateSlider slider = DateSlider.create(json, false);
        slider.recalculate();

        Calendar first = slider.currentIntervalDate();
        assertFalse(slider.isWeekdayBlocked(first.get(Calendar.DAY_OF_WEEK)));
        assertEquals(8, first.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, slider.compareToRange(first));

        // A date past the range ends on the last selectable day.
        Calendar far = Calendar.getInstance();
        // Forty days is far past days_in_future of 10, so validateDate has to move this date back
        // into the range.
        far.add(Calendar.DAY_OF_MONTH, 40);
        slider.validateDate(far);
        Calendar last = slider.currentIntervalDate();
        Calendar max = slider.getMaxCalendar();
        assertEquals(max.get(Calendar.YEAR), last.get(Calendar.YEAR));
        assertEquals(max.get(Calendar.DAY_OF_YEAR), last.get(Calendar.DAY_OF_YEAR));
        // The maximum day must also be unblocked here, so the clamp never lands on a blocked
        // weekday.
        assertFalse(slider.isWeekdayBlocked(last.get(Calendar.DAY_OF_WEEK)));

        // A date before the range starts on the first one.
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -5);
        slider.validateDate(past);
        // Only the day of the year is compared, so whatever hour the clamp sets is not checked
        // here.
        assertEquals(first.get(Calendar.DAY_OF_YEAR), slider.currentIntervalDate().get(Calendar.DAY_OF_YEAR));
    }
}
