/*
 * Binds a form field row made of a label and a SwitchCompat that reuses the checkbox layout ids;
 * the row takes the clicks and passes them to the given listener, and the switch only shows the
 * state set through setChecked.
 */
package de.rendavia.mticket.view.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import de.tickeos.mobile.android.R;

/**
 * ViewHolder for a field with a label and a switch.
 */
public class SwitchViewHolder extends FieldViewHolder {
    private final SwitchCompat switchView;
    private final TextView label;

    public SwitchViewHolder(ViewGroup container, View.OnClickListener onClickListener) {
        super(container);
        getContainer().setOnClickListener(onClickListener);

        label = (TextView) container.findViewById(R.id.tickeos_layout_field_checkbox_label);
        switchView = (SwitchCompat) container.findViewById(R.id.tickeos_layout_field_checkbox_value);
        // The switch neither saves its own state nor takes taps itself, so touches fall through to
        // the row and the owner sets the shown state.
        switchView.setSaveEnabled(false);
        switchView.setClickable(false);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public void setEnabledState(boolean enabled) {
        getContainer().setEnabled(enabled);
        switchView.setEnabled(enabled);
    }

    @Override
    public TextView getLabelView() {
        return label;
    }

    @Override
    public TextView getValueView() {
        return switchView;
    }

    @Override
    public TextView getAdditionalInfoView() {
        return null;
    }
}
