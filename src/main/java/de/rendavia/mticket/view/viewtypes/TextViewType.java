/*
 * A free-text input field that inflates an inline text layout and picks its keyboard from the
 * product content's "keyboard_type". It stores the text as its value when the input loses focus
 * (trimmed) or when the IME's Next action fires. Next also moves focus onward, and Done toggles
 * the soft keyboard. The value is written to JSON as a plain string and survives state saves under
 * a class-scoped tag.
 */
package de.rendavia.mticket.view.viewtypes;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewholder.TextInputViewHolder;
import de.rendavia.mticket.view.viewholder.FieldViewHolder;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.tickeos.mobile.android.R;

import java.util.HashMap;

public class TextViewType extends ViewType implements TextView.OnEditorActionListener {

	/**
	 * Filled once in the static block and only read afterwards. An unknown or missing name falls
	 * back to the same flags as "text", a text class with sentence capitalisation.
	 */
	private static final HashMap<String, Integer> KEYBOARD_TYPES;

	static {
		KEYBOARD_TYPES = new HashMap<String, Integer>();
		KEYBOARD_TYPES.put("text" , InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		KEYBOARD_TYPES.put("numbertext", InputType.TYPE_CLASS_TEXT);
		KEYBOARD_TYPES.put("number", InputType.TYPE_CLASS_NUMBER);
		KEYBOARD_TYPES.put("phone", InputType.TYPE_CLASS_PHONE);
		KEYBOARD_TYPES.put("email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		KEYBOARD_TYPES.put("url", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
	}

	public TextViewType(final FieldView fieldView) {
		super(fieldView);
	}

	@Override
	public ViewHolder createViewHolder(final LayoutInflater inflater, final FormField product) {
		ViewGroup v = (ViewGroup) inflater.inflate(
				R.layout.tickeos_autocomplete_inline, getFieldView(), false);
		TextInputViewHolder viewHolder = new TextInputViewHolder(v);
		bindViewHolder(viewHolder, product);
		return viewHolder;
	}

	public void setupInput(final TextInputViewHolder viewHolder, final FormField product) {
		viewHolder.getInputLayout().setPasswordVisibilityToggleEnabled(false);
		if (getProduct().getContent().has("keyboard_type")) {
			final String keyboardTypeString =  getProduct().getContent().get("keyboard_type").getAsString();
			final Integer keyboardType = KEYBOARD_TYPES.get(keyboardTypeString);
			if (keyboardType != null) {
				viewHolder.setInputType(keyboardType);
			} else {
				viewHolder.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
			}
		} else {
			viewHolder.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		}

		viewHolder.setEditorActionListener(this);
		// Text wraps instead of scrolling sideways and the view shows at most three lines.
		viewHolder.getValueView().setHorizontallyScrolling(false);
		viewHolder.getValueView().setMaxLines(3);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The value view follows the enabled state, but only once a view holder with a value view
		// exists.
		super.setEnabled(enabled);

		ViewHolder viewHolder = getViewHolder();
		if (viewHolder != null && viewHolder.getValueView() != null) {
			viewHolder.getValueView().setEnabled(enabled);
		}
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		LogCat.d("ViewTypeText", "onEditorAction actionId=" + actionId + " KeyEvent=" + event);

		// Next stores the text as typed, without trimming, and moves focus on. Done only toggles
		// the soft keyboard. Returning true consumes the action, and any other action falls
		// through to other listeners.
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			LogCat.v("ViewTypeText", "onEditorAction NEXT");
			updateValue(view.getText().toString());
			focusNext();
			return true;
		} else if (actionId == EditorInfo.IME_ACTION_DONE) {
			LogCat.v("ViewTypeText", "onEditorAction DONE");
			final InputMethodManager imm = (InputMethodManager)
					getRootView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			return true;
		} else {
			// pass on to other listeners.
			return false;
		}
	}

	@Override
	public void bindViewHolder(final ViewHolder viewHolder) {
		// Expects the TextInputViewHolder made by createViewHolder; any other holder type throws
		// ClassCastException.
		bindViewHolder((TextInputViewHolder) viewHolder, getProduct());
	}

	public void bindViewHolder(final TextInputViewHolder viewHolder, final FormField product){
		// The label is set only when it contains a visible character, so null and whitespace-only
		// labels keep the layout's default.
		if(product.getLabel() != null && TextUtils.isGraphic(product.getLabel())) {
			viewHolder.setLabelText(product.getLabel());
		}
		setupInput(viewHolder, product);

		viewHolder.getValueView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Example: leaving the field with " abc " stores "abc"; leaving it again unchanged
				// stores nothing, because the trimmed text equals the current value.
				if (!hasFocus) {
					final String value = viewHolder.getValueView().getText().toString().trim();
					if (!value.equals(getValue())) {
						setValueInternal(value, false);
					}
				}
			}
		});
	}

	@Override
	public void onValueChanged(final String newValue) {
		// newValue must not be null. The value is written into the view holder first and then read
		// back from the view, trimmed, so the stored value matches the view's text.
		updateViewHolder(getViewHolder(), newValue.toString(), 2);
		setValue(getViewHolder().getValueView().getText().toString().trim());
	}

	public void onFieldSelected(final FieldViewHolder phoneViewHolder) {
		// Focus is requested first because showSoftInput only opens the keyboard for a focused
		// view.
		phoneViewHolder.getValueView().requestFocus();
		final InputMethodManager imm = (InputMethodManager)
				getRootView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(phoneViewHolder.getValueView(), InputMethodManager.SHOW_IMPLICIT);
	}

	@Override
	public void collectValue(final JsonObject object, final boolean useInputValue, final boolean force) {
		putStringValue(object, getValue());
	}

	@Override
	public void onSaveState(final Bundle state) {
		// A null value saves nothing, and onRestoreState then leaves the field as it is.
		if (getValue() != null) {
			state.putString(createTag(TextViewType.class, "TEXT_VALUE"), getValue());
		}
	}

	@Override
	public void onRestoreState(final Bundle state) {
		String textValue = state.getString(createTag(TextViewType.class, "TEXT_VALUE"));
		if (textValue != null) {
			// The value is restored before the view holder text is updated from it.
			setValue(textValue);
			updateViewHolder(getViewHolder(), textValue, 1);
		}
	}
}
