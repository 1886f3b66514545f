/*
 * Supplies the information screen's options: the general info_options file is read first, groups
 * from the active backend's info options file are appended when it names one, and the merged
 * structure is then filtered for the active backend. Because getOptionStructure rereads both
 * files, every list refresh in the base fragment sees freshly read data. The screen also tracks a
 * page event on resume, drops the info menu item and stores a username returned for request code
 * 1.
 */
package de.rendavia.mticket.options;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.tracking.TrackerRegistry;
import de.tickeos.mobile.android.R;

public class InfoOptionFragment extends BaseOptionFragment {

    /**
     * Asset name passed as both tag and file name for the general options read on every
     * getOptionStructure call.
     */
    private static final String FALLBACK_FILE_NAME = "info_options";

    public static final String TAG = "InfoOptionFragment";

    @Override
    public OptionStructure getOptionStructure() {
        final OptionStructure result = new OptionStructure();

        OptionStructure optionFileGeneral = readOptionFile(FALLBACK_FILE_NAME, FALLBACK_FILE_NAME);
        result.addAllOptionGroups(optionFileGeneral.getOptionGroups());

        if(result.getOptionGroups() != null) {
            for (OptionGroup optionGroup : result.getOptionGroups()) {
            }
        }
        final Backend backend = BackendRegistry.getActiveBackend();
        final String customOptionFile = backend.getInfoOptionsFilename();
        // A null filename means the backend has no custom file; otherwise its groups follow the
        // general groups in the result.
        if (customOptionFile != null) {
            OptionStructure optionFileCustom = readOptionFile(customOptionFile, customOptionFile);
            result.addAllOptionGroups(optionFileCustom.getOptionGroups());

            if (optionFileCustom.getOptionGroups() != null) {
                for (OptionGroup optionGroup : optionFileCustom.getOptionGroups()) {
                }
            }
        }

        // Filtering runs on the merged structure, so groups from both files are pruned by the same
        // licence and backend rules.
        filterOptionStructureObjects(result);

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackerRegistry.getTracker().trackPageEvent((Activity) getContext(), getString(R.string.tickeos_tracking_view_info_option));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Remove info icon
        menu.removeItem(R.id.tickeos_main_menu_info);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK stores the "customerUsername" extra, and only if it
        // has a graphic character; any other code or result, including 1 with a failed result,
        // goes to the base handler.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String username = data.getStringExtra("customerUsername");
            if (username != null && TextUtils.isGraphic(username)) {
                SessionManager.setUsername(getActivity(), username);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setupNavigation() {
        super.setupNavigation();
        // The title is set after the base setup, which resets navigation.
        getNavigationController().setTitle((CharSequence) mActivity.getResources().getString(R.string.headline_information));
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

}
