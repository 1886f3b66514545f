/*
 * Completes and checks the month part of a date entry as it is typed. Digits that cannot start a
 * month are padded, a valid month moves focus on through the shared DateNumberViewType, and
 * out-of-range input is cleared.
 */
package de.rendavia.mticket.view.viewtypes;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class MonthTextWatcher implements TextWatcher {
    public final DateNumberViewType dialog;

    public MonthTextWatcher(DateNumberViewType dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!TextUtils.isDigitsOnly(editable.toString())) {
            return;
        }
        // A first digit of 2 to 9 cannot start a two-digit month, so typing 5 becomes 05 and focus
        // moves on; 0 and 1 wait for a second digit.
        if (editable.length() == 1 && dialog.parseInput(editable, 0) >= 2) {
            editable.insert(0, "0");
            dialog.focusNextField(dialog.getMonthField());
        } else if (editable.length() == 2) {
            // Two digits are accepted from 01 to 12; 00 or 13 and above empties the field.
            if (dialog.parseInput(editable, 0) != 0 && dialog.parseInput(editable, 0) <= 12) {
                dialog.focusNextField(dialog.getMonthField());
            } else {
                editable.delete(0, editable.length());
                dialog.getMonthField().setText("");
            }
        } else if (editable.length() > 2) {
            // Too much entered, drop the last character
            editable.delete(editable.length() - 1, editable.length());
            dialog.focusNextField(dialog.getMonthField());
        }
        // Checks the text left after the steps above, for example after truncation: typing 134 is
        // cut to 13 and moves focus, then is cleared here.
        if (dialog.parseInput(editable, 0) > 12) {
            editable.delete(0, editable.length());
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
