/*
 * A single-choice dialog field whose choices are the integers from the product content's "min" to
 * "max", inclusive, each used as both key and label. A required field defaults to the first
 * choice's composite key.
 */
package de.rendavia.mticket.view.viewtypes;

import android.content.DialogInterface;

import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewtypes.content.Choice;

import java.util.ArrayList;
import java.util.List;

public class RangeChoiceViewType extends ViewTypeDialogSingleChoice {
	
	public RangeChoiceViewType(final FieldView fieldView) {
		super(fieldView);
	}

	@Override
	public String getDefaultString() {
		// No default (null) when the field is optional or there are no choices.
		if (getFieldView().isRequired() && getChoices().size() > 0) {
			return getChoices().get(0).getCompositeKey();
		} else {
			return null;
		}
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		super.onClick(dialog, which);
	}
	
	@Override
	public List<Choice> loadChoices() {
		int min = getProduct().getContent().get("min").getAsInt();
		int max = getProduct().getContent().get("max").getAsInt();
		// Example: min 3 and max 5 give capacity 3 and the choices "3", "4", "5"; with max equal
		// to min - 1 the list stays empty.
		ArrayList<Choice> choices = new ArrayList<Choice>(max - min + 1);
		for (int i = min; i <= max; i++) {
			String key = String.valueOf(i);
			choices.add(new Choice(key, key));
		}
		return choices;
	}
}
