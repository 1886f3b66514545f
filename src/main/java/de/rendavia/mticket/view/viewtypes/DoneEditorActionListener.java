/*
 * When the keyboard's Done action fires, presses the dialog's positive button, calls onDone on the
 * owning DateNumberViewType and consumes the action; any other action returns false so default
 * handling applies.
 */
package de.rendavia.mticket.view.viewtypes;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

class DoneEditorActionListener implements TextView.OnEditorActionListener {
    public final DateNumberViewType dialog;

    public DoneEditorActionListener(DateNumberViewType dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            ((Button) dialog.getDialog().findViewById(android.R.id.button1)).performClick();
            dialog.onDone();
            return true;
        }
        return false;
    }
}
