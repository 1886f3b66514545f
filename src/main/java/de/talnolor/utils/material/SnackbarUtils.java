package de.talnolor.utils.material;

import android.view.View;

import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbars of the app: made on the given view, to be shown by the caller.
 */
public final class SnackbarUtils {

    private SnackbarUtils() {
    }

    public static Snackbar createSnackbar(View view, CharSequence text, int duration) {
        return Snackbar.make(view, text, duration);
    }

    public static Snackbar createSnackbar(View view, @StringRes int text, int duration) {
        return Snackbar.make(view, text, duration);
    }
}
