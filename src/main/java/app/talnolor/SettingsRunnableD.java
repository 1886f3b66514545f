package app.talnolor;

import android.os.Bundle;

import de.talnolor.app.AppPreferences;
import de.talnolor.spf.R;
import lib.app.navigation.screen.NavigationStack;

/**
 * Button actions of the settings screen: 0 restores the default settings after asking, any other
 * value opens the privacy page.
 */
public final class SettingsRunnableD implements Runnable {
    public final int action;

    public final SettingsFragment fragment;

    public SettingsRunnableD(SettingsFragment settingsFragment, int action) {
        this.action = action;
        this.fragment = settingsFragment;
    }

    public final void run() {
        switch (action) {
            case 0:
                SettingsFragment.trackButtonPress("reset");
                new ConfirmationDialog(fragment.getContext(), R.string.haf_settings_reset, R.string.haf_settings_reset_question).show(yes -> {
                    if (yes) {
                        // Every reader of the app settings falls back to its configured default
                        // when its key is not stored.
                        AppPreferences.getInstance().appSettings.clear();
                        // The start screen chosen in the settings (MainStackItem) is kept apart; the running home and its row follow it.
                        AppConstants.getMap("appstack").remove("mainstack");
                        FragmentUtils.getNavigator(fragment).setHomeStack((NavigationStack) MainActivity.getDefaultAction());
                        fragment.addButton(R.id.button_settings_main_stack, fragment.new MainStackItem());
                    }
                    return null;
                });
                return;
            default:
                SettingsFragment.trackButtonPress("privacy");
                Bundle extras = new Bundle();
                extras.putString("de.talnolor.framework.WebViewScreen.URL", fragment.requireContext().getString(R.string.haf_privacy_link_url));
                extras.putString("de.talnolor.framework.WebViewScreen.TITLE", fragment.requireContext().getString(R.string.haf_nav_title_privacy));
                extras.putBoolean("de.talnolor.framework.WebViewScreen.EXTRA_ENABLE_DARK_MODE", true);
                WebViewScreen screen = new WebViewScreen();
                screen.setArguments(extras);
                FragmentUtils.getNavigator(fragment).push(screen, 7);
        }
    }
}
