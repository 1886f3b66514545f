/*
 * Date field type that uses the default date slider both as its picker and for its dialog.
 */
package de.rendavia.mticket.view.viewtypes;

import android.app.Dialog;

import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.dateslider.DateSlider;

/**
 * This {@link ViewTypeDate} will create a simple date picker dialog
 */
@SuppressWarnings("WeakerAccess")
public class DateViewType extends ViewTypeDate {

    public DateViewType(FieldView baseView) {
        super(baseView);
    }

    @Override
    public Dialog createDialog() {
        return getDateSlider().createDialog(getContext());
    }

    @Override
    public DateSlider createDateSlider() {
        // The slider gets this view type as parent and as listener, so picked dates are reported
        // back here.
        final DateSlider dateSlider = DateSlider.createDefault();
        setParent(dateSlider);
        dateSlider.setListener(this);
        return dateSlider;
    }
}
