package de.talnolor.utils.material;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/**
 * Makes the app's snackbars: a Material snackbar on the given view whose text is shown in full
 * (up to five lines) rather than cut after two, since hints such as missing permissions are long.
 */
public final class SnackbarUtils {

    private static final int MAX_LINES = 5;

    private SnackbarUtils() {
    }

    public static Snackbar createSnackbar(View view, int textResId, int duration) {
        return createSnackbar(view, view.getResources().getText(textResId), duration);
    }

    public static Snackbar createSnackbar(View view, CharSequence text, int duration) {
        Snackbar snackbar = Snackbar.make(view, text, duration);
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (textView != null) {
            textView.setMaxLines(MAX_LINES);
        }
        return snackbar;
    }
}
