package app.talnolor;

import android.os.Bundle;

import de.talnolor.app.MainConfig;
import de.talnolor.spf.R;

/**
 * Button actions of the settings screen that open a page: 0 the web ticketing settings page,
 * any other value the app info screen.
 */
public final class SettingsRunnableA implements Runnable {
    public final int action;

    public final SettingsFragment fragment;

    public SettingsRunnableA(SettingsFragment settingsFragment, int action) {
        this.action = action;
        this.fragment = settingsFragment;
    }

    public final void run() {
        switch (action) {
            case 0:
                SettingsFragment.trackButtonPress("webview-ticket-settings");
                // The same URL that decides whether the button is shown.
                String url = UrlTemplates.resolve(MainConfig.instance.getUrlParameters(),
                        MainConfig.instance.getString("TICKETING_WEB_SETTING_URL", ""));
                Bundle extras = new Bundle();
                extras.putString("de.talnolor.framework.WebViewScreen.URL", url);
                extras.putString("de.talnolor.framework.WebViewScreen.TITLE", fragment.requireContext().getString(R.string.haf_nav_title_settings));
                WebViewScreen screen = new WebViewScreen();
                screen.setArguments(extras);
                FragmentUtils.getNavigator(fragment).push(screen, 7);
                return;
            default:
                SettingsFragment.trackButtonPress("about");
                FragmentUtils.getNavigator(fragment).push(new AppInfoScreen(), 7);
        }
    }
}
