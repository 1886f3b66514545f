/*
 * Opens the app straight into tariff search when started with the tariff search action, and
 * otherwise leaves intent handling to the caller. It builds a filter from the intent's filter
 * extra, makes tariff search the home of the navigation stack, and hands the filter to a
 * dispatcher on the UI thread. For that action, bottom navigation and the navigation drawer are
 * both turned off.
 */
package de.talnolor.android;

import android.content.Intent;

import de.talnolor.app.menu.navigationactions.TariffSearch;
import de.talnolor.main.TalnolorApp;
import de.talnolor.utils.AppUtils;

import app.talnolor.LocationSelectionState;
import app.talnolor.RunnableDispatcher;
import app.talnolor.TariffSearchFragment;
import app.talnolor.TariffSearchListener;
import app.talnolor.TariffSearchTask;
import de.talnolor.utils.UiUtils;
import app.talnolor.TariffSearchFilter;

/**
 * Variant of the main activity that opens the tariff search for a filter
 * passed in the intent.
 */
public class TariffSearchActivity extends TalnolorApp {

    public final static int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final boolean handleIntent() {
        Intent intent = getIntent();

        if (intent != null) {
            String action = intent.getAction();
            if (action != null && "de.talnolor.android.ACTION_TARIFFSEARCH".equals(action)) {
                TariffSearchFilter filter = new TariffSearchFilter(intent.getStringExtra("de.talnolor.android.EXTRA_TARIFF_FILTER"));
                // The home stack is set first; the call below then blocks until the dispatcher has
                // run on the UI thread, so true is returned only after that work is done.
                talnolorViewNavigation.setHomeStack(TariffSearch.INSTANCE);
                AppUtils.runOnUiThreadAndWait(new RunnableDispatcher(1, this, filter));
                return true;
            }
        }
        return false;
    }

    public final boolean supportsBottomNavigation() {
        Intent intent = getIntent();
        // True when there is no intent or its action is anything else; supportsNavigationDrawer
        // uses the same test, so both turn off together.
        return intent == null || !"de.talnolor.android.ACTION_TARIFFSEARCH".equals(intent.getAction());
    }

    public final boolean supportsNavigationDrawer() {
        Intent intent = getIntent();
        return intent == null || !"de.talnolor.android.ACTION_TARIFFSEARCH".equals(intent.getAction());
    }
}
