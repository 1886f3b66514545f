package de.rendavia.mticket.view.edittext.zone;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limit edit text value length to max length.
 */
public class MaxLengthFilter implements InputFilter {

    private int maxLength;

    public MaxLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // Keep original if max length is 0 or dest string is shorter than max length value
        if (maxLength != 0 && dest.length() >= maxLength) {
            return "";
        }

        return null;
    }
}
