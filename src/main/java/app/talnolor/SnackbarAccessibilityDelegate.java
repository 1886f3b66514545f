/*
 * Makes a snackbar dismissable through accessibility services. The snackbar's node advertises the
 * dismiss action and is marked dismissable, and performing that action dismisses the snackbar and
 * reports the action as handled.
 */
package app.talnolor;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class SnackbarAccessibilityDelegate extends AccessibilityDelegateCompat {
  public final BaseTransientBottomBar snackbar;

  public SnackbarAccessibilityDelegate(BaseTransientBottomBar snackbar) {
    this.snackbar = snackbar;
  }

  @Override
  public void onInitializeAccessibilityNodeInfo(View host,
                                                @NonNull AccessibilityNodeInfoCompat info) {
    super.onInitializeAccessibilityNodeInfo(host, info);
    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
    info.setDismissable(true);
  }

  @Override
  public boolean performAccessibilityAction(View host, int action, Bundle args) {
    if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS) {
      snackbar.dismiss();
      return true;
    }
    // Any other action is passed to the default handling.
    return super.performAccessibilityAction(host, action, args);
  }
}
