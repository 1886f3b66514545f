package de.rendavia.mticket.view.viewtypes;

import android.app.AlertDialog;
import android.app.Dialog;

import de.rendavia.mticket.view.FieldView;

/**
 * Baseclass for DialogViewTypes that use an AlertDialog.
 */

public abstract class AlertDialogViewType extends DialogViewType {
	public AlertDialogViewType(final FieldView fieldView) {
		super (fieldView);
	}

	@Override
	public Dialog createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		builder.setTitle(getProduct().getLabel());

		buildDialog(builder);

		AlertDialog retVal = builder.create();

		// Touching outside cannot cancel, so the dialog closes only through its buttons.
		retVal.setCanceledOnTouchOutside(false);
		return retVal;
	}

	/**
	 * Build the content of the dialog, without the title.
	 */
	public abstract AlertDialog.Builder buildDialog(final AlertDialog.Builder builder);
}
