package de.rendavia.mticket.view.viewtypes;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.TextGraphicCheck;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.dateslider.DateSlider;
import de.rendavia.mticket.view.validator.DateValidator;
import de.rendavia.mticket.view.validator.HiddenFieldValidator;
import de.rendavia.mticket.view.validator.ValidatorList;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.tickeos.mobile.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Date field shown in a dialog; selectedDate is the current pick and null means no value.
 */
public abstract class ViewTypeDate extends DialogViewType implements DateSlider.Callback,
        DateSlider.Listener {

    private Dialog dateDialog;

    private String formattedDate;
    private DateSlider dateSlider;

    public Calendar selectedDate;

    public ViewTypeDate(final FieldView fieldView) {
        this(fieldView, true);
    }

    public ViewTypeDate(FieldView fieldView, boolean addValidators) {
        super(fieldView, addValidators);
        initValidator();
    } // end constructor

    private void initValidator() {
        // Gives the hidden-field validator a date-specific message when it has none that is
        // visibly printable.
        int index = getValidatorList().indexOfClass(HiddenFieldValidator.class);
        if (index >= 0) {
            HiddenFieldValidator validator = (HiddenFieldValidator) getValidatorList().get(index);
            if (!TextGraphicCheck.isGraphic(validator.getMessage())) {
                validator.setMessage(getContext().getString(R.string.validator_date));
            } // end if
        } // end if
    }

    /**
     * Puts the selected date, if there is one, into the given JSON object.
     */
    @Override
    public void collectValue(JsonObject b, boolean useNullObj, boolean isFavorite) {
        if (this.selectedDate != null) {
            // get formatted input
            String formatted = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(selectedDate.getTime());
            putStringValue(b, formatted);
        }
    }

    @Override
    public Dialog getDialog() {
        // Created once; a subclass returning null leads to a new attempt on every call.
        if (dateDialog == null) {
            dateDialog = createDialog();
        } // end if
        return dateDialog;
    }

    @Override
    public void onValueChanged(final String errorMessage) {
        // check for being generated
        if (getDialog() != null) {
            // check if the dialog is visible
            if (getDialog().isShowing()) {
                // display error message as toast
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            } // end if

            // Revalidates the slider's current date so its status matches the new error state.
            if (getDateSlider().currentIntervalDate() != null) {
                // update status
                getDateSlider().validateDate(getDateSlider().currentIntervalDate());
            } // end if
        } // end if
    } // end onValueChanged

    // --- protected methods ---------------------------------------------
    @Override
    public void updateValue(final String value) {
        setValueInternal(value, true);
        if (this.hasValue()) {
            // Only parsed when the internal value was accepted; unparsable strings leave
            // selectedDate unchanged.
            setDate(value);
        }// end if
    }// end updateValue

    public void setDate(final String value) {
        Date date = parseDate(value);
        if (date != null) {
            this.selectedDate = new GregorianCalendar();
            this.selectedDate.setTime(date);
            if (getDateSlider() != null) {
                getDateSlider().updateSelectedDate(this.selectedDate);
            } // end if
        } // end if
    }// end setDate

    @Override
    public String getRawValue() {
        String value = "";
        // is there a value
        if (this.selectedDate != null) {
            Date date = this.selectedDate.getTime();
            // Midnight dates format date-only, e.g. "2024-03-01"; otherwise with seconds.
            SimpleDateFormat format = getDateFormat(date);
            // format time using pattern
            value = format.format(date);
            value = formatReadable(value);
        } // end if
        return value;
    }// end getRawValue

    @Override
    public String getDialogMessage() {
        return formattedDate;
    }

    @Override
    public String getDefaultString() {
        return null;
    }

    @Override
    public void updateViewHolder(final ViewHolder holder, String text, final int status) {
        if (text != null) {
            // Makes the visible text readable in the slider's format; unparsable text passes
            // through as-is.
            text = formatReadable(text);
        } // end if
        super.updateViewHolder(holder, text, status);
    }

    @Override
    public boolean isValueEmpty(final boolean valid) {
        // Empty only when neither a pick nor a parsable displayed value exists.
        return this.selectedDate == null && parseDate(getDisplayValue(valid)) == null;
    }

    @Override
    public abstract Dialog createDialog();

    /**
     * Returns the DateSlider.
     * A new instance is created on first call.
     */
    public DateSlider getDateSlider() {
        if (dateSlider == null) {
            dateSlider = createDateSlider();
        } // end if
        return dateSlider;
    } // end getDateSlider


    public abstract DateSlider createDateSlider();

    /**
     * Takes an input date string, reformats it using the dateslider's user preferences and returns
     * it.
     *
     * @param value the date string to format
     * @return the formatted date string
     */
    private String formatReadable(String value) {
        Date date = parseDate(value);
        if (date != null) {
            DateSlider slider = getDateSlider();
            Context context = getContext();
            // Formatting failures are logged and the original string is returned.
            try {
                value = slider.formatDate(context, date);
            } catch (Exception e) {
                LogCat.stackTrace(ViewTypeDate.class.getSimpleName(), "getReadableDateTime: error: ", e);
            }
        } // end if
        return value;
    }

    /**
     * Sets the current limits to the given slider object, if defined in the
     * validator.
     */
    public void setParent(DateSlider slider) {
        // get all relevant validators from list
        List validators = getValidatorList().filterByClass(DateValidator.class);

        // check all validators by their content
        List<DateValidator> min = ValidatorList.collectValidators(validators, true);
        // Several limits may apply; the last minimum and the first maximum are used.
        List<DateValidator> max = ValidatorList.collectValidators(validators, false);

        // the last min and the first max are valid
        if (min.size() > 0) {
            slider.setMinDate(min.get(min.size() - 1).getDate());
        } // end if

        // if defined
        if (max.size() > 0) {
            slider.setMaxDate(max.get(0).getDate());
        } // end if
    } // end setParent

    public void onDateSelected(final DateSlider slider,
                               final Calendar selectedDate) {
        // apply
        this.selectedDate = selectedDate;
        updateDate(selectedDate);
    } // end onDateSelected

    /**
     * Updates the calendar object and adjusts date format.
     */
    public void updateDate(final Calendar selected) {
        try {
            // get the date
            Date date = selected.getTime();
            // format time using pattern
            SimpleDateFormat dateFormat = getDateFormat(date);
            // formattedDate also serves as the dialog message.
            formattedDate = dateFormat.format(date);
            // update status
            getDateSlider().updateSelectedDate(selected);
            // deliver iso8601 format to result
            setValueInternal(formattedDate, true);
        } catch (Exception e) {
            LogCat.stackTrace(ViewTypeDate.class.getSimpleName(), "", e);
        } // end try
    } // end updateDate

    /**
     * Generates a formatter object for the given date.
     * Uses an differen format, depending on whether
     * a time has been selected.
     */
    public SimpleDateFormat getDateFormat(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        // if time is 00:00
        Calendar timeCal = Calendar.getInstance();
        timeCal.setTime(date);
        // Exactly 00:mm requires both hour and minute zero; seconds are ignored, so 00:00:30 loses
        // its seconds.
        if (timeCal.get(Calendar.MINUTE) == 0 && timeCal.get(Calendar.HOUR_OF_DAY) == 0) {
            // do not append time
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        } // end if
        return dateFormat;
    } // end getDateFormat

    /**
     * Parses the given date string and tries to interpret the pattern.
     * Returns null in any case if an error occurred.
     *
     * @param value The date string.
     * @return The parsed or null, if an error occured.
     */
    public static @Nullable
    Date parseDate(final String value) {
        if (value == null) {
            return null;
        }

        try {
            // Standard pattern
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // adjust value (ISO 8601)
            if (value.contains("-")) {
                if (value.contains(":")) {
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                } else {
                    format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                } // end if
            } // end if

            if (value.contains(".")) {
                if (value.contains(":")) {
                    format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ENGLISH);
                } else {
                    format = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
                } // end if
            } // end if

            return format.parse(value);
        } catch (Exception e) {
            LogCat.stackTrace(ViewTypeDate.class.getSimpleName(), "", e);
        } // end try
        // Any parse failure is logged and yields null, never an exception.
        return null;
    } // end parseDate
} // end class
