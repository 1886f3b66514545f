/*
 * Holds a settings fragment, one of its items and a button as plain objects. On a settings click,
 * it casts them back and schedules SettingsFragment.updateButton for that item and button on the
 * UI thread.
 */
package app.talnolor;

import de.talnolor.ui.view.SettingsButton;
import de.talnolor.utils.AppUtils;

public final class SettingsClickHandler implements SettingsFragment.SettingsItem.SettingsItemListener, de.talnolor.ui.view.ProductSelectionView.ViewSelectedListener {
    public final Object fragment;
    public final Object item;
    public final Object settingsButton;

    public SettingsClickHandler(Object fragment, Object item, Object settingsButton) {
        this.fragment = fragment;
        this.item = item;
        this.settingsButton = settingsButton;
    }

    @Override
    public final void onSettingsClicked() {
        // These casts throw ClassCastException at click time if the constructor received objects
        // of other types.
        SettingsFragment settingsFragment = (SettingsFragment) fragment;
        SettingsFragment.SettingsItem settingsItem = (SettingsFragment.SettingsItem) item;
        SettingsButton button = (SettingsButton) settingsButton;
        AppUtils.runOnUiThread(() -> SettingsFragment.updateButton(settingsItem, button));
    }
}
