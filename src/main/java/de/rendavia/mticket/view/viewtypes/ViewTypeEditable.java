/*
 * Text input field that removes all whitespace from its input when focus leaves it. The label is
 * shown only when it has visible characters. setupInput prepares the input, and the focus listener
 * writes the cleaned text back into the view and stores it through setValueInternal.
 */
package de.rendavia.mticket.view.viewtypes;

import android.text.TextUtils;
import android.view.View;

import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewholder.TextInputViewHolder;

public class ViewTypeEditable extends TextViewType {

    public ViewTypeEditable(final FieldView fieldView) {
        super(fieldView);
    }

    @Override
    public void bindViewHolder(final TextInputViewHolder holder, final FormField formField) {
        // if there is a label defined and the label is valid
        if (formField.getLabel() != null && TextUtils.isGraphic(formField.getLabel())) {
            holder.setLabelText(formField.getLabel());
        }

        setupInput(holder, formField);

        holder.getValueView().setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cleanup runs only when focus is lost. For example, "12 34\t5" becomes
                // "12345", because \s matches spaces, tabs and line breaks.
                if (!hasFocus) {
                    //verify -> remove white spaces from input

                    String newValue = holder.getValueView().getText().toString().replaceAll("\\s", "");

                    // When the cleaned text already equals the stored value, nothing is rewritten
                    // or stored again.
                    if (!newValue.equals(getValue())) {
                        holder.setVisibility(View.GONE);
                        if (holder.getValueView() != null) {
                            holder.getValueView().setText(newValue);
                        }
                        ViewTypeEditable.this.setValueInternal(newValue, false);
                    }
                }
            }
        });
    }
}
