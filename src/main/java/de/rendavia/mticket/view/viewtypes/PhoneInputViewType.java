package de.rendavia.mticket.view.viewtypes;

import android.text.InputType;

import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewholder.TextInputViewHolder;

/**
 * ViewType for numeric input fields. It is based on TextViewType.
 *
 */
public class PhoneInputViewType extends TextViewType {

    public PhoneInputViewType(FieldView parent) {
        super(parent);
    }

    /**
     * Phone keyboard, so '+' and spaces can be typed.
     */
    @Override
    public void setupInput(TextInputViewHolder holder, FormField block) {

        holder.setInputType(InputType.TYPE_CLASS_PHONE);
        holder.setEditorActionListener(this);
    }
}
