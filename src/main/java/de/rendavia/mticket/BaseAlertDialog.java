/*
 * Abstract alert dialog that is also its own button click listener; each subclass supplies the
 * onClick handling.
 */
package de.rendavia.mticket;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Base class for alert dialogs.
 */
public abstract class BaseAlertDialog extends AlertDialog implements DialogInterface.OnClickListener {
	public static final int NONE = 0;

	protected BaseAlertDialog(Context context) {
	    super(context);
    }

}
