/*
 * Binds a text input field row: label, the TextInputLayout wrapper, the value text view and an
 * additional info text, in addition to the shared field views. getInputLayout exposes the wrapper
 * for settings the base class does not cover.
 */
package de.rendavia.mticket.view.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.android.material.textfield.TextInputLayout;

import de.tickeos.mobile.android.R;

/**
 * ViewHolder for a field with a label, a text input and an additional info view.
 */
public class TextInputViewHolder extends FieldViewHolder {
    private final TextView label;
    private final TextView additionalInfoView;
    private final TextView valueView;
    private final TextInputLayout inputLayout;

    public TextInputViewHolder(ViewGroup container) {
        super(container);

        label = (TextView) container.findViewById(R.id.tickeos_layout_field_label);
        inputLayout = (TextInputLayout) container.findViewById(R.id.tickeos_layout_field_textinputlayout);
        valueView = (TextView) container.findViewById(R.id.tickeos_layout_field_value);
        additionalInfoView = (TextView) container.findViewById(R.id.tickeos_layout_field_additional_info);

        // The value view gets a new generated id so several rows inflated from the same layout
        // don't share one; saved view state is keyed by id, and the view can no longer be found by
        // its layout id.
        if (valueView != null) {
            valueView.setId(ViewCompat.generateViewId());
        }
    }

    public TextInputLayout getInputLayout(){
        return inputLayout;
    }

    @Override
    public TextView getLabelView() {
        return label;
    }

    @Override
    public TextView getValueView() {
        return valueView;
    }

    @Override
    public TextView getAdditionalInfoView() {
        return additionalInfoView;
    }
}
