/*
 * When the rename field gains focus, asks the dialog's window to keep the soft keyboard visible;
 * losing focus changes nothing.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

class InputFocusListener implements View.OnFocusChangeListener {
	public final Dialog dialog;

	public InputFocusListener(FavoriteListFragment fragment, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
}
