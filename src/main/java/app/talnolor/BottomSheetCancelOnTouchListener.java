/*
 * Cancels the given bottom sheet dialog when clicked, but only while sheet.f is true, the dialog
 * is showing, and the window's close-on-touch-outside theme attribute allows it.
 */
package app.talnolor;

import android.content.res.TypedArray;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetCancelOnTouchListener implements View.OnClickListener {
  public final BottomSheetDialog sheet;

  public BottomSheetCancelOnTouchListener(BottomSheetDialog sheet) {
    this.sheet = sheet;
  }

  public final void onClick(View v) {
    BottomSheetDialog sheet = this.sheet;
    if (sheet.f && sheet.isShowing()) {
      // Reads the window's close-on-touch-outside attribute once and caches it
      if (!sheet.h) {
        TypedArray array = sheet.getContext()
            .obtainStyledAttributes(new int[] {android.R.attr.windowCloseOnTouchOutside});
        // The attribute defaults to true when the theme does not set it, so the sheet cancels
        // unless the theme turns this off.
        sheet.g = array.getBoolean(0, true);
        array.recycle();
        sheet.h = true;
      }
      if (sheet.g) {
        this.sheet.cancel();
      }
    }
  }
}
