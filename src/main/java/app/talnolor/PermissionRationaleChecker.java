/*
 * canHandle is true only when the context is an Activity and a rationale should be shown for fine
 * location. handle posts the rationale runnable with the answer channel to the UI thread. Neither
 * method reads the result map.
 */
package app.talnolor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import de.talnolor.utils.AppUtils;

public class PermissionRationaleChecker implements PayloadHandler {
  public Context context;

  public PermissionRationaleChecker(Context context) {
    this.context = context;
  }

  public final boolean canHandle(PermissionCheckResultMap ed) {
    return context instanceof Activity && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION);
  }

  public void handle(PermissionCheckResultMap ed, RationaleAnswerChannel listener) {
    AppUtils.runOnUiThread(new LocationPermissionRationaleRunnable(this, listener));
  }
}
