package de.rendavia.mticket;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Base class for alert dialogs.
 */
public abstract class BaseAlertDialog extends AlertDialog implements DialogInterface.OnClickListener {
	/**
	 * Constant meaning that no button or choice is set.
	 */
	public static final int NONE = 0;

	protected BaseAlertDialog() {
	    // A null context is passed to the superclass. Subclasses must not rely on this dialog
	    // being shown through its own instance.
	    super(null);
    }

}
