/*
 * Checks how ConnectionOptionDescriptionProvider turns the options set on a
 * ConnectionRequestParams into one comma-separated line. The line is empty while every option has
 * its default, and it names each changed option with its value. An option drops out again once it
 * is back at its default. A fresh provider is built for each check and reads the params as they
 * are at that moment.
 */
package de.talnolor.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import de.talnolor.data.Location;

import app.talnolor.AppContextProvider;
import app.talnolor.AppMainConfig;
import app.talnolor.CalendarDate;
import app.talnolor.ConfigProperties;
import app.talnolor.ConnectionRequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The options line of a trip search (request screen, history, profiles) names the options set on it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ConnectionOptionDescriptionProviderTest {

    @Test
    public void describesSetOptionsAndNothingForDefaults() {
        Context context = ApplicationProvider.getApplicationContext();
        AppContextProvider.setAppContext(context);
        // Only the constructor's effect on the app configuration is needed; the object itself is
        // not kept.
        new AppMainConfig(context, new ConfigProperties(context));

        ConnectionRequestParams params = new ConnectionRequestParams(
                Location.deserialize("A=1@O=Alpha@X=8000000@Y=50000000@L=1001@"),
                Location.deserialize("A=1@O=Beta@X=8100000@Y=50100000@L=1002@"),
                new CalendarDate(0, 1200));
        // With no option set, the description is the empty string, not null.
        assertEquals("", new ConnectionOptionDescriptionProvider(context, params).getOptionsDescription());

        // Each setOption call passes the option key, true and the new value. Two options set this
        // way appear in the line in the order the assertion shows, joined by a comma and a space.
        params.setOption("maxChangeCount", true, 2);
        params.setOption("directConnection", true, true);
        assertEquals("Max. changes: 2, Direct connections only",
                new ConnectionOptionDescriptionProvider(context, params).getOptionsDescription());

        // A value outside the option's values is refused; an option back at its default is not named.
        params.setOption("maxChangeCount", true, 9);
        // false brings directConnection back to its default, so it drops out of the line.
        // maxChangeCount keeps its 2, because the refused 9 did not replace it.
        params.setOption("directConnection", true, false);
        assertEquals("Max. changes: 2", new ConnectionOptionDescriptionProvider(context, params).getOptionsDescription());
    }
}
