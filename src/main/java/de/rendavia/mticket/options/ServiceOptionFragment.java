/*
 * Option screen for service entries. It loads its structure from the file named by the active
 * backend, with "service_options" as the fallback when that raw resource is missing. It also drops
 * the services menu entry and sets the headline as the title.
 */
package de.rendavia.mticket.options;

import android.view.Menu;
import android.view.MenuInflater;

import de.rendavia.mticket.backend.BackendRegistry;
import de.tickeos.mobile.android.R;

public class ServiceOptionFragment extends BaseOptionFragment {

    @SuppressWarnings("WeakerAccess")
    public static final String TAG = "ServiceOptionFragment";

    private static final String FALLBACK_FILE_NAME = "service_options";

    @Override
    public OptionStructure getOptionStructure() {
        return super.readOptionFile(BackendRegistry.getActiveBackend().getServiceOptionsFilename(), FALLBACK_FILE_NAME);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Removes the menu entry that would open this same screen again.
        menu.removeItem(R.id.tickeos_main_menu_services);
    }

    @Override
    public void setupNavigation() {
        super.setupNavigation();
        String serviceOptions = mActivity.getResources().getString(R.string.headline_services);
        // The cast selects the CharSequence overload of setTitle rather than the resource-id
        // overload used elsewhere.
        getNavigationController().setTitle((CharSequence) serviceOptions);
    }

    @Override
    public boolean isAuthenticationRequired() {
        // Reachable without a login.
        return false;
    }
}
