/*
 * Rejects an insertion if it does not fit the zone's input mode. Following the InputFilter
 * contract, returning "" drops the inserted chunk and returning null keeps it.
 */
package de.rendavia.mticket.view.edittext.zone;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limit edit text input to only numbers, letters or both.
 */
public class CharacterTypeFilter implements InputFilter {

    private ZoneEditText.InputMode inputMode;

    public CharacterTypeFilter(ZoneEditText.InputMode mode) {
        inputMode = mode;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        switch (inputMode) {
            case LETTERS:
                // One bad character rejects the whole chunk, so pasting "ab1" in letter mode
                // inserts nothing.
                for (int i = start; i < end; i++) {
                    if (!Character.isLetter(source.charAt(i))) {
                        return "";
                    }
                }
                break;
            case NUMERIC:
                for (int i = start; i < end; i++) {
                    if (!Character.isDigit(source.charAt(i))) {
                        return "";
                    }
                }
                break;
            case ALPHANUMERIC:
                break;
        }

        return null;
    }
}
