/*
 * Shows a form field as a headline using the headline layout, with its label, text and additional
 * info bound from the form field. Unlike the display-text and icon variants, it does not call
 * applyLayout.
 */
package de.rendavia.mticket.view.viewtypes;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewholder.TextInputViewHolder;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.tickeos.mobile.android.R;

public class HeadlineViewType extends ViewTypeDisplayText {

    public HeadlineViewType(FieldView fieldView) {
        super(fieldView);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, FormField formField) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.tickeos_layoutfield_display_headline, getFieldView(), false);
        TextInputViewHolder inputHolder = new TextInputViewHolder(layout);

        bindLabel(inputHolder, formField);
        bindText(inputHolder, formField);
        // Additional info is bound here as in the icon variant, but not in the plain display-text
        // variant.
        bindAdditionalInfo(inputHolder, formField);

        return inputHolder;
    }
}
