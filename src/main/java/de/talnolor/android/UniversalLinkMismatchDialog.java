package de.talnolor.android;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;

/**
 * Shows a dialog telling the user that the version of the universal link he clicked is not supported.
 */
public final class UniversalLinkMismatchDialog implements Runnable {
    /**
     * Typed as Activity but filled only from a ComponentActivity through the constructor.
     */
    public final Activity activity;

    /**
     * Creates a new instance.
     *
     * @param activity a context for showing the dialog
     */
    public UniversalLinkMismatchDialog(final ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.haf_error_caption))
                .setMessage(activity.getString(R.string.haf_universal_link_version_mismatch))
                .setPositiveButton(activity.getString(R.string.haf_ok), null).create().show();
    }
}
