/*
 * Edits a date through three numeric EditText fields in one dialog row and keeps it as a
 * yyyy-MM-dd string. buildDialog creates the fields, attaches the per-field watchers and
 * listeners, and prefills the fields from the stored value. getDialogMessage later puts the three
 * numbers back together and accepts only a real calendar date. The accessors and their static
 * twins let the listener classes read the fields and parse their text, so the fields must be built
 * before those are used. getReadableDateString turns a stored value into dd.MM.yyyy for display.
 */
package de.rendavia.mticket.view.viewtypes;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import android.app.AlertDialog;

import com.google.gson.JsonObject;

import de.rendavia.mticket.view.FieldView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A date (such as a birthday) typed as day, month and year into three number fields of a dialog.
 * The field listeners of this package (DayTextWatcher, MonthTextWatcher, YearTextWatcher, the
 * focus and backspace listeners, DoneEditorActionListener) complete and move through the input;
 * the value is stored as yyyy-MM-dd.
 */
public class DateNumberViewType extends AlertDialogViewType {

    /**
     * Both patterns are used with Locale.ENGLISH below, so the digits are ASCII whatever the
     * device locale.
     */
    private static final String VALUE_FORMAT = "yyyy-MM-dd";
    private static final String READABLE_FORMAT = "dd.MM.yyyy";

    /**
     * Null until buildDialog runs; getDialogMessage and onDone check for that case.
     */
    private EditText dayField;
    private EditText monthField;
    private EditText yearField;

    public DateNumberViewType(FieldView fieldView) {
        super(fieldView);
    }

    @Override
    public AlertDialog.Builder buildDialog(AlertDialog.Builder builder) {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        dayField = createField(context, "DD", 2);
        monthField = createField(context, "MM", 2);
        yearField = createField(context, "YYYY", 4);

        dayField.addTextChangedListener(new DayTextWatcher(this));
        dayField.setOnFocusChangeListener(new FirstFieldFocusListener(this));
        monthField.addTextChangedListener(new MonthTextWatcher(this));
        monthField.setOnFocusChangeListener(new SecondFieldFocusListener(this));
        monthField.setOnKeyListener(new DayBackspaceKeyListener(this));
        yearField.addTextChangedListener(new YearTextWatcher(this));
        yearField.setOnFocusChangeListener(new ClearOnFocusListener(this));
        yearField.setOnKeyListener(new MonthBackspaceKeyListener(this));
        yearField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        yearField.setOnEditorActionListener(new DoneEditorActionListener(this));

        // Runs after the listeners are attached, so the text watchers also see these setText
        // calls; a missing or non-date value leaves the fields empty, showing their hints.
        fillFields(getValue());
        // Weights 1:1:2 give the year field half of the row and the day and month fields a quarter
        // each.
        row.addView(dayField, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(monthField, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(yearField, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
        builder.setView(row);
        builder.setPositiveButton(android.R.string.ok, this);
        builder.setNegativeButton(android.R.string.cancel, new DismissDialogClickListener(this));
        return builder;
    }

    private static EditText createField(Context context, String hint, int length) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The limit is one above the digit count: the day field accepts up to 3 characters and the
        // year field up to 5.
        field.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(length + 1)});
        return field;
    }

    private void fillFields(String value) {
        Date date = parseValue(value);
        if (date != null) {
            // Formatting back through a padded pattern gives fixed-width parts, e.g. 1990-03-05
            // fills the fields with 05, 03 and 1990.
            String[] parts = new SimpleDateFormat("dd MM yyyy", Locale.ENGLISH).format(date).split(" ");
            dayField.setText(parts[0]);
            monthField.setText(parts[1]);
            yearField.setText(parts[2]);
        }
    }

    /** The typed date as yyyy-MM-dd, or null while it is incomplete or no real date. */
    @Override
    public String getDialogMessage() {
        // Before the dialog is built there are no fields, so the stored value is returned
        // unchanged.
        if (dayField == null) {
            return getValue();
        }
        int day = parseInput(dayField.getText(), -1);
        int month = parseInput(monthField.getText(), -1);
        int year = parseInput(yearField.getText(), -1);
        // Empty or non-numeric text yields -1 and fails here; the year bound rejects years below
        // 1000, such as 199 or 0199.
        if (day < 1 || month < 1 || year < 1000) {
            return null;
        }
        String value = String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, day);
        // The strict round trip rejects impossible dates that passed the bounds: day 31, month 2,
        // year 2021 formats to 2021-02-31, which the non-lenient parser refuses, so null results.
        return parseValue(value) != null ? value : null;
    }

    private static Date parseValue(String value) {
        if (value == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(VALUE_FORMAT, Locale.ENGLISH);
        // A lenient parser would roll overflowing fields forward, e.g. 2021-02-31 into March, and
        // accept the value.
        format.setLenient(false);
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The stored value as dd.MM.yyyy; a value that is no date is returned as it is. */
    public String getReadableDateString(String value) {
        Date date = parseValue(value);
        // For example 1990-03-05 becomes 05.03.1990; null comes back as null.
        return date == null ? value : new SimpleDateFormat(READABLE_FORMAT, Locale.ENGLISH).format(date);
    }

    @Override
    public void collectValue(JsonObject resultObject, boolean isDisplayErrorsEnabled, boolean includeHidden) {
        // Writes the stored value, not the fields' current text, and ignores both flags.
        putStringValue(resultObject, getValue());
    }

    public EditText getDayField() {
        return dayField;
    }

    public EditText getMonthField() {
        return monthField;
    }

    public EditText getYearField() {
        return yearField;
    }

    /** The number typed, or the fallback when the text is no number. */
    public int parseInput(Editable text, int fallback) {
        try {
            // Surrounding spaces are trimmed; empty text throws and yields the fallback.
            return Integer.parseInt(text.toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Moves the focus from a complete field to the next one: day, month, year. */
    public void focusNextField(EditText field) {
        // Compares references; for the year field or any other field nothing happens.
        if (field == dayField) {
            monthField.requestFocus();
        } else if (field == monthField) {
            yearField.requestFocus();
        }
    }

    /** After the done action: the keyboard goes away. */
    public void onDone() {
        // Uses the year field's window token to hide the keyboard; before the dialog is built
        // nothing happens.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && yearField != null) {
            imm.hideSoftInputFromWindow(yearField.getWindowToken(), 0);
        }
    }

    /**
     * Static forwards to the instance accessors, for callers that hold only the owner.
     */
    public static EditText getDayField(DateNumberViewType owner) {
        return owner.getDayField();
    }

    public static EditText getMonthField(DateNumberViewType owner) {
        return owner.getMonthField();
    }

    public static EditText getYearField(DateNumberViewType owner) {
        return owner.getYearField();
    }

    public static int parseInput(DateNumberViewType owner, Editable text, int fallback) {
        return owner.parseInput(text, fallback);
    }
}
