package de.rendavia.mticket.view.viewtypes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.validator.HiddenFieldValidator;
import de.rendavia.mticket.view.viewholder.CheckBoxViewHolder;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.tickeos.mobile.android.R;



/**
 * Checkbox field whose value is the string form of a boolean; the checked state lives in the view
 * holder, so most members need createViewHolder to have run first.
 */
public class CheckboxViewType extends ViewType {
	private static final String checkedKey = CheckboxViewType.class.getName() + ".IS_CHECKED";


	private CheckBoxViewHolder checkBoxHolder;

	//---------------------------------------------------------------------------------------------
	public CheckboxViewType(FieldView fieldView) {
		super(fieldView);
		addCheckboxValidator();
    }

	//---------------------------------------------------------------------------------------------

	/**
	 * add the default "checkbox required" Validator that checks if field is required and checked
	 */
	private void addCheckboxValidator() {
		// Adds the required-check only once; a list that already holds a HiddenFieldValidator
		// keeps it and no second one is added.
		if (isRequired() && (getValidatorList().indexOfClass(HiddenFieldValidator.class)<0)) {
			String msg = getContext().getString(R.string.validator_checkbox);
			getValidatorList().add(new HiddenFieldValidator(this, msg));
		}
	}

	@Override
	public void onSaveState(Bundle savedInstanceState) {
		// Throws if called before createViewHolder, since checkBoxHolder is still null then.
		savedInstanceState.putBoolean(this.createTag(CheckboxViewType.class, checkedKey), checkBoxHolder.isChecked());
	}

	@Override
	public void loadValue() {
		//no value to load for checkbox
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		// setEnabled may run before the holder exists, so the null check keeps it from failing
		// early.
		if (checkBoxHolder != null) {
			checkBoxHolder.setEnabledState(enabled);
		}
	}

	@Override
	public boolean isInteractive() {
		// Never takes focus, so focus moves past this field.
		return false;
	}

	@Override
	public void reset() {
		super.reset();
		// Hides the holder's error area; updateViewHolder part 2 makes it visible again when an
		// error is shown.
		this.checkBoxHolder.setVisibility2(View.GONE);
		int textColor = EosViewUtils.getThemeColor(getContext(), android.R.attr.textColorPrimary);
		if (this.checkBoxHolder.getLabelView() != null) {
			this.checkBoxHolder.getLabelView().setTextColor(textColor);
		}
	}

	public void applyCheckedFromJson() {
		// some new fields contains a bool value 'checked'. this should be preselected
		if (getProduct().getContent().has("checked")) {
			// getAsBoolean on the "checked" entry throws if it is not a boolean primitive.
			boolean checked = getProduct().getContent().get("checked").getAsBoolean();
			updateValue(String.valueOf(checked));
        }
	}

	@Override
	public CheckBoxViewHolder createViewHolder(LayoutInflater inflater, FormField formField) {
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.tickeos_layoutfield_checkbox, getFieldView(), false);
        checkBoxHolder = new CheckBoxViewHolder(layout, this);
		checkBoxHolder.setLabelText(formField.getLabel());
		// Must follow assignment of checkBoxHolder, because updateValue can reach updateViewHolder,
		// which uses it.
		applyCheckedFromJson();
        return checkBoxHolder;
    }

    public boolean isChecked() {
		return checkBoxHolder.isChecked();
    }

    public CheckBoxViewHolder getCheckboxHolder() {
		return checkBoxHolder;
    }

    @Override
	public ViewHolder getViewHolder() {
		return checkBoxHolder;
	}

	/**
	 * Collects values of the field and puts them together into json
	 * Should add information to json for given key
	 *
	 * @param jsonParent  parent json to which information should be added
	 */
	@Override
	public void collectValue(JsonObject jsonParent, boolean excludeNull, boolean includeDisabled) {
		// Always sends true or false, even when unchecked, with no check of excludeNull or
		// includeDisabled.
		boolean checked = checkBoxHolder.isChecked();
		JsonPrimitive val = new JsonPrimitive(checked);
		putRequestValue(jsonParent, val); // with no condition
	}

	@Override
	public void bindViewHolder(ViewHolder viewHolder) {
		reset();
		// Sends the inverse of the current state, so each bind toggles the box: checked becomes
		// "false".
		String val = String.valueOf(!checkBoxHolder.isChecked());
		this.updateValue(val);
	}

	@Override
	public void updateViewHolder(ViewHolder viewHolder, String viewDescription, int updatePart) {
		// 1: value part, 2: status part
		switch (updatePart) {
		case 1:
			// An empty or null description leaves the box unchanged; any text other than "true"
			// (case ignored) clears it.
			if (viewDescription != null && viewDescription.length() > 0) {
				boolean state = Boolean.parseBoolean(viewDescription);
				checkBoxHolder.setChecked(state);
			}
			break;
		case 2:
			viewHolder.setVisibility2(View.VISIBLE);
			viewHolder.setErrorText(viewDescription);
			break;
		}
	}

	@Override
	public boolean isValueEmpty(boolean includeDisabled) {
		// With includeDisabled the field never counts as empty; otherwise an unchecked or missing
		// value counts as empty, which is how a required box is judged.
		if (includeDisabled) {
			return false;
		} else {
			String val = getDisplayValue(includeDisabled);
			// no value is seen as false
			return !Boolean.parseBoolean(val);
		}
	}

	@Override
	public void onRestoreState(Bundle savedInstanceState) {
		boolean state = savedInstanceState.getBoolean(this.createTag(CheckboxViewType.class, checkedKey));
		// Sets the stored value and the widget separately, so both agree after restore.
		setValue(String.valueOf(state));
		this.updateViewHolder(this.checkBoxHolder, String.valueOf(state), 1);
	}

}
