/*
 * Completes and checks the day part of a date entry as it is typed. Single digits that cannot
 * start a day are padded, and a valid day moves focus to the next field through the shared
 * DateNumberViewType.
 */
package de.rendavia.mticket.view.viewtypes;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class DayTextWatcher implements TextWatcher {
    public final DateNumberViewType dialog;

    public DayTextWatcher(DateNumberViewType dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!TextUtils.isDigitsOnly(editable.toString())) {
            return;
        }
        // A first digit of 4 to 9 cannot start a two-digit day, so typing 7 becomes 07 and focus
        // moves on; 0 to 3 wait for a second digit.
        if (editable.length() == 1 && dialog.parseInput(editable, 0) >= 4) {
            editable.insert(0, "0");
            dialog.focusNextField(dialog.getDayField());
        } else if (editable.length() == 2) {
            int day = dialog.parseInput(editable, 0);
            // Two digits are accepted from 01 to 31; 00 or, for example, 45 empties the field
            // instead of moving focus.
            if (day != 0 && day <= 31) {
                dialog.focusNextField(dialog.getDayField());
            } else {
                editable.delete(0, editable.length());
                dialog.getDayField().setText("");
            }
        } else if (editable.length() > 2) {
            // Too much entered, drop the last character
            editable.delete(editable.length() - 1, editable.length());
            dialog.focusNextField(dialog.getDayField());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // unused
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // unused
    }
}
