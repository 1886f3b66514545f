/*
 * Binds a form field row made of a label and a checkbox: the row takes the clicks and passes them
 * to the listener given here, while the checkbox only shows the state set through setChecked.
 */
package de.rendavia.mticket.view.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import de.tickeos.mobile.android.R;

/**
 * ViewHolder for a field with a label and a checkbox.
 */
public class CheckBoxViewHolder extends FieldViewHolder {
	private final CheckBox checkBox;
	private final TextView label;

	public CheckBoxViewHolder(ViewGroup container, View.OnClickListener onClickListener) {
		super(container);
		getContainer().setOnClickListener(onClickListener);

		label = (TextView) container.findViewById(R.id.tickeos_layout_field_checkbox_label);
		checkBox = (CheckBox) container.findViewById(R.id.tickeos_layout_field_checkbox_value);
		// Saving is off and the box is not clickable, so touches fall through to the row and only
		// setChecked decides what the box shows.
		checkBox.setSaveEnabled(false);
		checkBox.setClickable(false);
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}

	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	/**
	 * Both are switched so the row stops passing on clicks and the checkbox looks disabled.
	 */
	public void setEnabledState(boolean enabled) {
		getContainer().setEnabled(enabled);
		checkBox.setEnabled(enabled);
	}

	@Override
	public TextView getLabelView() {
		return label;
	}

	@Override
	public TextView getValueView() {
		return checkBox;
	}

	@Override
	public TextView getAdditionalInfoView() {
		return null;
	}
}
