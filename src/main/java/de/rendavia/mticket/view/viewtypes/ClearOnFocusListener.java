/*
 * Empties the year field of the owning DateNumberViewType each time the view it listens on gains
 * focus; losing focus changes nothing.
 */
package de.rendavia.mticket.view.viewtypes;

import android.view.View;

class ClearOnFocusListener implements View.OnFocusChangeListener {
    public final DateNumberViewType owner;

    public ClearOnFocusListener(DateNumberViewType numberViewType) {
        owner = numberViewType;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            DateNumberViewType.getYearField(owner).getEditableText().clear();
        }
    }
}
