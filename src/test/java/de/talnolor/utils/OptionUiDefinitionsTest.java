/*
 * Reads the option screen definitions from raw/haf_gui_connection_options through
 * RequestOptionsUtils and checks the tree it yields. The tree is an INLINE group whose two
 * children are a MENU element for maxChangeCount and a CHECKBOX element. The test also checks that
 * the option's display name comes from the app's strings. Finally, a second read of the same
 * resource must return the very same group object.
 */
package de.talnolor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import de.talnolor.common.R;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiElement;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.utils.options.RequestOptionsUtils;

import app.talnolor.AppMainConfig;
import app.talnolor.ConfigProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The trip planner's option screen and option texts are built from the definitions in raw/haf_gui_connection_options. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class OptionUiDefinitionsTest {

    @Test
    public void definitionsReadAsGroupOfOptionElementsOnce() {
        Context context = ApplicationProvider.getApplicationContext();
        new AppMainConfig(context, new ConfigProperties(context));

        OptionUiGroup group = RequestOptionsUtils.getUiDefinitions(context, R.raw.haf_gui_connection_options);
        assertEquals(OptionUiGroup.GroupType.INLINE, group.getGroupType());
        // Exactly two children are expected; a third definition in the resource would fail here.
        assertEquals(2, group.getChildren().size());

        OptionUiDefinition first = group.getChildren().get(0);
        // The casts below rely on this check, so a nested group in this place fails as an
        // assertion rather than as a ClassCastException.
        assertTrue(first instanceof OptionUiElement);
        assertEquals("maxChangeCount", ((OptionUiElement) first).getOptionKey());
        assertEquals(OptionUiElement.UiElement.MENU, ((OptionUiElement) first).getUiElement());
        // Names are resource names, shown through the app's strings.
        assertEquals("Max. changes", RequestOptionsUtils.getOptionName(context, first));
        assertEquals(OptionUiElement.UiElement.CHECKBOX, ((OptionUiElement) group.getChildren().get(1)).getUiElement());

        // assertSame rather than assertEquals: the second call must return the same instance. The
        // definitions are therefore reused after the first read, not built anew.
        assertSame(group, RequestOptionsUtils.getUiDefinitions(context, R.raw.haf_gui_connection_options));
    }
}
