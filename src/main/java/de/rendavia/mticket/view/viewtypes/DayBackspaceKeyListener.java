package de.rendavia.mticket.view.viewtypes;

import android.view.KeyEvent;
import android.view.View;

/**
 * Listens for backspace presses. If the month field is empty when backspace is pressed,
 * the field on the left gets focus.
 */
class DayBackspaceKeyListener implements View.OnKeyListener {
    public final DateNumberViewType dialog;

    public DayBackspaceKeyListener(DateNumberViewType dialog) {
        this.dialog = dialog;
    }

    /**
     * Checks the month field even though this is the day listener, as the class comment states.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (dialog.getMonthField().getText().length() == 0) {
                if (view.isFocused()) {
                    View next = view.focusSearch(View.FOCUS_LEFT);
                    // focusSearch may find no field to the left, so focus is left unchanged.
                    if (next != null) {
                        next.requestFocus();
                    }
                }
            }
        }

        // return false so the key event is not consumed
        return false;
    }
}
