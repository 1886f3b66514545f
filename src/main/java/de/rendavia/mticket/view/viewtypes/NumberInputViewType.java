/*
 * Numeric variant of the text field. setupInput switches to the number keyboard and registers this
 * view type for editor actions, without calling the inherited setupInput.
 */
package de.rendavia.mticket.view.viewtypes;

import android.text.InputType;

import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewholder.TextInputViewHolder;

/**
 * ViewType for numeric input fields. It is based on TextViewType.
 *
 */
public class NumberInputViewType extends TextViewType {

    public NumberInputViewType(FieldView parent) {
        super(parent);
    }

    @Override
    public void setupInput(TextInputViewHolder holder, FormField block) {

        holder.setInputType(InputType.TYPE_CLASS_NUMBER);
        holder.setEditorActionListener(this);
    }
}
