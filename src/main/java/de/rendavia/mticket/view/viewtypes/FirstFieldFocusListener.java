package de.rendavia.mticket.view.viewtypes;

import android.text.Editable;
import android.view.View;

class FirstFieldFocusListener implements View.OnFocusChangeListener {

    public final DateNumberViewType owner;

    public FirstFieldFocusListener(DateNumberViewType owner) {
        this.owner = owner;
    }

    /**
     * Clears the whole 2 digit field if it gets focus.
     * Adds a leading zero if the entered number only has one digit and
     * focus leaves the field.
     *
     * @param hasFocus whether has focus
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Editable text = DateNumberViewType.getDayField(owner).getEditableText();
        if (hasFocus) {
            // Focusing clears the day field so that a new value can be typed straight in.
            text.clear();
        } else {
            if (text.length() == 1) {
                // -1 is the fallback for input that does not parse, and it fails the 1..9 check,
                // so no zero is added.
                int value = DateNumberViewType.parseInput(owner, text, -1);
                if (value >= 1 && value <= 9) {
                    text.insert(0, "0");
                }
            }
        }
    }
}
