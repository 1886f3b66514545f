package de.rendavia.mticket.view.viewtypes;

import android.app.Dialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.rendavia.mticket.model.manifest.ProgressListener;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.dateslider.DateSlider;
import de.rendavia.mticket.view.dateslider.SemesterProvider;
import de.tickeos.mobile.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date type driven by a DateSlider; only usable in semester mode, otherwise it disables itself.
 */
public class ViewTypeDateSlider extends ViewTypeDate implements ProgressListener {

    public ViewTypeDateSlider(final FieldView fieldView) {
        super(fieldView);
    }

    @Override
    public Dialog createDialog() {

        // check for semester controls to be contained in content
        if (getDateSlider().isSemesterMode()) {
            // Outside semester mode the field is disabled and returns null, so getDialog retries
            // each call.
            return getDateSlider().createDialog(getContext());
        } else {
            // semester mode not defined => unused element!!!
            setEnabled(false);
        } // end if
        return null;
    } // end createDialog

    @Override
    public void updateValue(final String value) {
        if (getDateSlider().isSemesterMode()) {
            // Non-semester sliders ignore incoming values and disable the field instead.
            setValueInternal(value, true);

            if (this.hasValue()) {
                setDate(value);
            } // end if

            if (this.hasValue()) {
                setDate(value);
            } // end if
        } else {
            setEnabled(false);
        } // end if
    } // end updateValue

    // --- callbacks ----------------------------------------------------

    @Override
    public DateSlider createDateSlider() {
        // create from data
        DateSlider slider = DateSlider.create(getProduct().getContent(), isLocked());
        // set a default semester provider
        slider.setSemesterProvider(new SemesterProvider(getContext()));
        // assign as sliders callback
        slider.setCallback(this);
        // set system related date ranges
        setParent(slider);

        // Recalculated after limits are set so intervals respect the minimum and maximum dates.
        slider.recalculate();

        // assign as sliders listener
        slider.setListener(this);

        // slider is created
        return slider;
    } // end createDateSlider

    @Override
    public JsonElement getDefaultValue() {
        JsonElement defaultElement = super.getDefaultValue();
        if (defaultElement.isJsonPrimitive() && defaultElement.getAsJsonPrimitive().isString()) {
            // Reading the default also selects that date as a side effect.
            setDate(defaultElement.getAsString());
        } // end if
        return defaultElement;
    } // end getDefaultValue

    @Override
    public String getDefaultString() {
        DateSlider slider = getDateSlider();
        // get current date (depending on selection)
        this.selectedDate = slider.currentIntervalDate();
        String value = null;
        // can be null
        if (this.selectedDate != null) {
            updateDate(this.selectedDate);
            // format date
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            value = dateFormat.format(this.selectedDate.getTime());
        } else {
            // A null interval date shows a validation error and returns null.
            onValueChanged(new ValidationError(getContext().getString(R.string.validation_date_invalid)));
        } // end if
        // update view settings
        boolean enabled = slider.isSemesterMode();
        setEnabled(enabled);
        return value;
    } // end getDefaultString

    @Override
    public void collectValue(JsonObject b, boolean useNullObj, boolean isFavorite) {
        final DateSlider slider = getDateSlider();
        // nothing is put for the "Sofort" interval
        if (!"Sofort".equals(slider.getIntervalName())) {
            // handle the selected date
            if (this.selectedDate == null && slider.getIntervalState() != 0) {
                this.selectedDate = slider.currentIntervalDate();
            } // end if

            super.collectValue(b, useNullObj, isFavorite);
        } // end if
    }// end collectValue

    @Override
    public void onProgress(final int interval) {
        DateSlider slider = getDateSlider();
        // Only a successful interval switch updates enablement and the selection.
        if (slider.setSemesterType(interval)) {
            setEnabled(slider.isSemesterMode());
            Calendar current = slider.currentIntervalDate();
            this.selectedDate = current;
            if (current != null) {
                updateDate(current);
            } else {
                onValueChanged(new ValidationError(getContext().getString(R.string.validation_date_invalid)));
            } // end if
        } // end if
    } // end onIntervalChanged

} // end class
