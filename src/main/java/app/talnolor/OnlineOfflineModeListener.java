package app.talnolor;

import android.widget.CompoundButton;

import de.talnolor.app.AppPreferences;
import de.talnolor.app.MainConfig;

/**
 * Stores the online/offline search mode in the {@link AppPreferences} when the hybrid search
 * method is configured.
 */
public final class OnlineOfflineModeListener implements CompoundButton.OnCheckedChangeListener
{
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        final AppPreferences prefs = AppPreferences.getInstance();
        if (MainConfig.instance.getSearchMethod() == MainConfig.SearchMethod.HYBRID) {
            // Only written in hybrid mode; stored as "1" for online and "0" for offline.
            prefs.rmsSettings.put("rmsonoffmode", isChecked ? "1" : "0");
        }
    }
}
