/*
 * Shows a read-only text field: it inflates the default field layout, fills in label and text from
 * the form field, then applies the inherited layout settings.
 */
package de.rendavia.mticket.view.viewtypes;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewholder.TextInputViewHolder;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.tickeos.mobile.android.R;

public class DisplayTextViewType extends ViewTypeDisplayText {


    public DisplayTextViewType(FieldView fieldView) {
        super(fieldView);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, FormField formField) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.tickeos_layoutfield_default, getFieldView(), false);
        TextInputViewHolder inputHolder = new TextInputViewHolder(layout);

        bindLabel(inputHolder, formField);
        bindText(inputHolder, formField);

        // Layout is applied after both bind calls, so it acts on the holder once it is filled.
        applyLayout(inputHolder);

        return inputHolder;
    }
}
