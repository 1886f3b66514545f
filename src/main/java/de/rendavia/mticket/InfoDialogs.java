/*
 * Creates an info alert dialog builder with the info title and a neutral dialog_set button that
 * has no listener, so the button only closes the dialog.
 */
package de.rendavia.mticket;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import de.tickeos.mobile.android.R;

public class InfoDialogs {

    public static AlertDialog.Builder createInfoDialog(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setNeutralButton(R.string.dialog_set, null)
                .setTitle(R.string.info);
        return builder;
    }
}
