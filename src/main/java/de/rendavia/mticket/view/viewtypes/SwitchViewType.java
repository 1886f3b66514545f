package de.rendavia.mticket.view.viewtypes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.validator.HiddenFieldValidator;
import de.rendavia.mticket.view.viewholder.SwitchViewHolder;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.tickeos.mobile.android.R;

public class SwitchViewType extends ViewType {
    private SwitchViewHolder switchHolder;
    /**
     * The static key is passed through createTag, so saved state is scoped per class.
     */
    private static final String checkedStateKey = SwitchViewType.class.getName() + ".TAG_IS_CHECKED";

    public SwitchViewType(FieldView baseView) {
        super(baseView);
        addValidator();
    }

    private void addValidator() {
        // The indexOfClass check stops a second HiddenFieldValidator from being added if this is
        // called again.
        if (isRequired() && getValidatorList().indexOfClass(HiddenFieldValidator.class) < 0) {
            final String hiddenMessage = getContext().getString(R.string.validator_checkbox);
            final HiddenFieldValidator hiddenFieldValidator = new HiddenFieldValidator(this, hiddenMessage);
            getValidatorList().add(hiddenFieldValidator);
        }
    }

    @Override
    public void onSaveState(Bundle savedInstanceState) {
        // switchHolder is set in createViewHolder; saving before that throws a
        // NullPointerException.
        savedInstanceState.putBoolean(createTag(SwitchViewType.class, checkedStateKey), switchHolder.isChecked());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (switchHolder != null) {
            switchHolder.setEnabledState(enabled);
        }
    }

    @Override
    public void reset() {
        super.reset();

        // This clears the error display and restores the primary label colour after a failed
        // validation.
        switchHolder.setVisibility2(View.GONE);
        int labelColor = EosViewUtils.getThemeColor(getContext(), android.R.attr.textColorPrimary);
        if (switchHolder.getLabelView() != null) {
            switchHolder.getLabelView().setTextColor(labelColor);
        }
    }

    @Override
    public SwitchViewHolder createViewHolder(LayoutInflater layoutInflater, FormField formField) {
        final LinearLayout container = (LinearLayout) layoutInflater.inflate(R.layout.tickeos_layoutfield_switch, getFieldView(), false);
        switchHolder = new SwitchViewHolder(container, this);
        switchHolder.setLabelText(formField.getLabel());
        // A "checked" entry in the product content sets the initial value when the view holder is
        // created.
        if (getProduct().getContent().has("checked")) {
            setValueInternal(String.valueOf(getProduct().getContent().get("checked").getAsBoolean()), true);
        }
        return switchHolder;
    }

    @Override
    public ViewHolder getViewHolder2() {
        return switchHolder;
    }

    @Override
    public void collectValue(JsonObject formData, boolean showHidden, boolean showDisabled) {
        putStringValue(formData, String.valueOf(switchHolder.isChecked()));
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder) {
        // Binding is the row click: after a reset the value becomes the inverse of the current
        // check state, which toggles the switch.
        reset();
        setValueInternal(String.valueOf(!switchHolder.isChecked()), true);
    }

    @Override
    public void updateViewHolder(ViewHolder viewHolder, String errorMessage, int errorCode) {
        // Code 1 carries the new checked state as "true" or "false" in errorMessage; code 2 shows
        // errorMessage as an error.
        if (errorCode == 1 && errorMessage != null && errorMessage.length() > 0) {
            switchHolder.setChecked(Boolean.parseBoolean(errorMessage));
        } else if (errorCode == 2) {
            viewHolder.setVisibility2(View.VISIBLE);
            viewHolder.setErrorText(errorMessage);
        }
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public boolean isValueEmpty(boolean showHidden) {
        // With showHidden the field never counts as empty; otherwise unchecked ("false" or null)
        // means empty.
        if (showHidden) {
            return false;
        }
        return !Boolean.valueOf(getDisplayValue(showHidden));
    }

    @Override
    public void loadValue() {
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        boolean state = savedInstanceState.getBoolean(createTag(SwitchViewType.class, checkedStateKey));
        setValue(String.valueOf(state));
        // Restoring sets the model and then the switch, so the view matches the saved state.
        updateViewHolder(switchHolder, String.valueOf(state), 1);
    }
}
