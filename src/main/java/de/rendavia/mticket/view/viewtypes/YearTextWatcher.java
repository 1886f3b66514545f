/*
 * Completes and checks the year part of a date entry as it is typed. It expands two-digit years to
 * four and moves focus on through the shared DateNumberViewType once a plausible year is present,
 * reading the current year on every change.
 */
package de.rendavia.mticket.view.viewtypes;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.Calendar;
import java.util.GregorianCalendar;

class YearTextWatcher implements TextWatcher {
    public final DateNumberViewType dialog;

    public YearTextWatcher(DateNumberViewType dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!TextUtils.isDigitsOnly(editable.toString())) {
            return;
        }
        int year = dialog.parseInput(editable, 0);
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int thisYear = calendar.get(Calendar.YEAR);
        if (editable.length() == 2) {
            // Any other two digits are taken as a short year. The prefix is 20 if the resulting
            // 20xx is not later than the current year, otherwise 19, so the result never lies in
            // the future. The digits 19 and 20 are left alone as a century still being typed.
            if (year != 19 && year != 20) {
                year += 2000;
                if (year > thisYear) {
                    editable.insert(0, "19");
                } else {
                    editable.insert(0, "20");
                }
                dialog.focusNextField(dialog.getYearField());
            }
        } else if (editable.length() == 4) {
            // Four digits move focus on only when the year lies strictly between 100 years ago and
            // the current year; any other four-digit year is kept but focus stays.
            if (year < thisYear) {
                int startYear = thisYear - 100;
                if (year > startYear) {
                    dialog.focusNextField(dialog.getYearField());
                }
            }
        } else if (editable.length() > 4) {
            // Too much entered, drop the last character
            editable.delete(editable.length() - 1, editable.length());
            dialog.focusNextField(dialog.getYearField());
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
