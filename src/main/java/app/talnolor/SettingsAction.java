/*
 * Performs one of two settings-screen actions chosen by action, tracking the button press before
 * acting. Action 0 opens language settings; any other value shows the tutorial dialog.
 */
package app.talnolor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import de.talnolor.utils.IntentUtils;

public final class SettingsAction implements Runnable {
  public final int action;

  public final SettingsFragment fragment;

  public SettingsAction(SettingsFragment settingsFragment, int action) {
    this.action = action;
    this.fragment = settingsFragment;
  }

  public final void run() {
    switch (action) {
      case 0:
        Fragment fragment = this.fragment;
        SettingsFragment.trackButtonPress("change-language");
        // From TIRAMISU on, this first tries the per-app language screen for this package. If the
        // API level is lower or no activity handles that screen, the system locale settings are
        // tried, and then the general settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && IntentUtils.startActivityIfAvailable(fragment.requireContext(), new Intent(Settings.ACTION_APP_LOCALE_SETTINGS, Uri.fromParts("package", fragment.requireContext().getPackageName(), null)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))) {
          return;
        } else {
          if (!IntentUtils.startActivityIfAvailable(fragment.requireContext(), new Intent(Settings.ACTION_LOCALE_SETTINGS))) {
            IntentUtils.startActivityIfAvailable(fragment.requireContext(), new Intent(Settings.ACTION_SETTINGS));
          }

          return;
        }
      default:
        Fragment fragment1 = this.fragment;
        SettingsFragment.trackButtonPress("tutorial");
        Context context = fragment1.getContext();
        (new TutorialDialog(context)).show();
    }
  }
}
