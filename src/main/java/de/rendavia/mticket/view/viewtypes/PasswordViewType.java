/*
 * Password variant of the text field. setupInput masks the typed characters with the password text
 * variation, enables the input layout's show/hide toggle and registers this view type for editor
 * actions, without calling the inherited setupInput.
 */
package de.rendavia.mticket.view.viewtypes;

import android.text.InputType;

import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewholder.TextInputViewHolder;

/**
 * ViewType for password input fields. It is based on TextViewType.
 *
 */
public class PasswordViewType extends TextViewType {

    public PasswordViewType(FieldView parent) {
        super(parent);
    }

    @Override
    public void setupInput(TextInputViewHolder holder, FormField block) {

        holder.getInputLayout().setPasswordVisibilityToggleEnabled(true);

        holder.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        holder.setEditorActionListener(this);
    }
}
