/*
 * Option entry that lets the user switch the active backend and shows progress while the switch
 * runs. Tapping it subscribes the item to BackendLoadTask and opens the backend selection dialog.
 * Progress callbacks then drive the fragment's progress bar; at 100 the bar is hidden and the item
 * unsubscribes. Its info text is the active backend's display name.
 */
package de.rendavia.mticket.options.items;

import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.helper.BackendLoadTask;
import de.rendavia.mticket.options.BaseOptionFragment;
import de.tickeos.mobile.android.R;

@SuppressWarnings("WeakerAccess")
public class BackendOptionItem extends BaseOptionItem implements BackendLoadTask.Listener {

    @Override
    public boolean isRequiredLicenceActive(Backend activeBackend) {
        // Returns false for every backend.
        return false;
    }

    @Override
    public void onAction(BaseOptionFragment optionFragment) {

        // Registered before the dialog is shown, so progress from a switch started in the dialog
        // reaches this item.
        BackendLoadTask.addListener(this);

        // Show BackendSelectionDialog
        TickeosLibrary.getBackendSelectionDialog(optionFragment.getContext(), true).show();
    }

    @Override
    public String getInfo() {
        Backend activeBackend = BackendRegistry.getActiveBackend();
        return activeBackend.getDisplayName();
    }

    @Override
    public void onBackendChangeProgressUpdate(int progress) {
        updateProgressView(progress);

        // 100 is the completion signal: for example, 40 keeps the titled bar showing, while 100
        // hides it and unsubscribes.
        if (progress == 100) { // backend change finished, remove listener
            BackendLoadTask.removeListener(this);
        }
    }

    @Override
    public void onBackendChanged(String oldBackendId, String newBackendId) {
        // not relevant here, ignore
    }

    private void updateProgressView(int progress) {

        // Needs the context and option fragment to be set on this item.
        if (progress < 100) {
            String title = getContext().getString(R.string.progress_backend_change);
            getOptionFragment().updateProgressBar(true, title);
        } else {
            getOptionFragment().updateProgressBar(false, null);
        }
    }
}
