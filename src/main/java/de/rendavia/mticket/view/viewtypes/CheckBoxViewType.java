/*
 * A checkbox field that turns incoming values into a "true"/"false" state and, based on that
 * state, sets the visibility of the personalization input fields of its block and resets them. It
 * collects those fields on first use. It writes nothing into the summary map. When it is selected
 * while unchecked and contacts permission is granted, it shows the contact dialog with an error
 * line. The dialog's negative button opens the contact picker through the navigator.
 */
package de.rendavia.mticket.view.viewtypes;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.PermissionUtils;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.fieldtype.FieldTypeInput;
import de.rendavia.mticket.view.viewholder.FieldViewHolder;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Map;

public class CheckBoxViewType extends ContactChooserViewType implements Validatable {
	private boolean childrenInitialized = false;
	private final ArrayList<FieldView> childViews = new ArrayList<FieldView>();

	public CheckBoxViewType(final FieldView fieldView) {
		super(fieldView);
	}

	@Override
	public void putValueInto(final Map<String, String> out, final boolean fillEmpty) {
		// Don't put ourselves into out.
	}

	@Override
	public void updateValue(final String value) {
		// value must not be null. "true" and "false" pass through unchanged, "{}" counts as
		// selected, and any other string, such as "", counts as not selected.
		if (value.equals("true") || value.equals("false")) {
			setChildrenVisible(Boolean.parseBoolean(value));
			setValueInternal(value, true);
		} else if (value.equals("{}")) {
			setChildrenVisible(true);
			// selected
			setValueInternal("true", true);
		} else {
			setChildrenVisible(false);
			// not selected
			setValueInternal("false", true);
		}
	}

	@Override
	public void onHidden() {
		// Re-applies the child visibility that matches the current checked state.
		setChildrenVisible(isChecked());
	}

	@Override
	public void applyCheckedFromJson() {
		getCheckboxHolder().setChecked(true);
	}

	@Override
	public boolean isValid() {
		return !isChecked();
	}

	/**
	 * Does nothing when already checked or without contacts permission. Otherwise it shows the
	 * dialog before looking up its error view, and that view is made visible only when hasErrors()
	 * reports errors.
	 */
	public void onFieldSelected(final FieldViewHolder checkboxViewHolder) {
		if (!isChecked() && PermissionUtils.hasContactsPermission(getContext())) {
			getContactDialog().show();
			// Show errors
			final TextView textField = (TextView) getContactDialog().findViewById(R.id.dialog_error);
			if (textField != null) {
				if (hasErrors()) {
					textField.setText(getPriceValue());
					textField.setVisibility(View.VISIBLE);
				} else {
					textField.setVisibility(View.GONE);
				}
			} else {
				LogCat.w("ViewTypeDialogCheckbox", "could not find error text view in dialog");
			}
		}
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Only the negative button reacts here: it dismisses the dialog and then opens the contact
		// picker.
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			dialog.dismiss();
			getNavigator().showContactPicker();
		}
	}

	private void setChildrenVisible(final boolean enable) {
		// visibility is GONE when enable is true and VISIBLE when it is false, and every affected
		// child also has its view type reset.
		int visibility = enable ? View.GONE : View.VISIBLE;
		if (childrenInitialized) {
			for (FieldView child : childViews) {
				child.setVisibility(visibility);
				child.getViewType().reset();
			}
		} else {
			childrenInitialized = true;
			// The first call collects the input fields of the "personalization" request block (the
			// personal data fields this checkbox locks, see FieldView.isPersonalizationLocked) from
			// the group; later calls reuse that list, so fields added afterwards are ignored.
			for (FieldView child : getFieldView().getBlock().getFieldViews()) {
				// Only FieldTypeInput fields whose request block is "personalization" are
				// collected; all other fields of the block are logged and left untouched.
				if(child.getFieldType() instanceof FieldTypeInput && "personalization".equals(child.getModel().getRequestBlock())) {
					child.setVisibility(visibility);
					child.getViewType().reset();
					childViews.add(child);
				} else {
					LogCat.w("ViewTypeCheckBoxPersonalization", "setChildVisibility: viewType=" + child.getViewType());
				}
			}
		}
	}
}
