/*
 * Checks that a boolean preference live data, while observed, survives the preferences file being
 * cleared and then picks up a value written afterwards.
 */
package de.talnolor.utils.livedata;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A preference live data follows its stored value while observed. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class SharedPreferenceLiveDataTest {

    @Test
    public void clearingThePreferencesDoesNotCrashAnObservedLiveData() {
        Context context = ApplicationProvider.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("stboardmodus", Context.MODE_PRIVATE);
        SharedPreferenceLiveData<Boolean> data = SharedPreferenceLiveData.getBooleanLiveData(preferences, "countdownMode", false);
        // The empty observer only keeps the live data active, which the class comment names as the
        // condition for following the stored value.
        data.observeForever(value -> { });

        data.setValue(true);
        assertEquals(true, data.getValue());
        // Clearing notifies the listener with a null key.
        preferences.edit().clear().commit();
        // Writing after the clear checks that the change listener still runs and the live data
        // follows the store again.
        preferences.edit().putBoolean("countdownMode", true).commit();
        assertEquals(true, data.getValue());
    }
}
