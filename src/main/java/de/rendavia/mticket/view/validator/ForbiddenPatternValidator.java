/*
 * Passes whenever this field has a value. An empty field is accepted only if another field in the
 * same block exists and its value contains no match for the pattern. Because find is used, a match
 * anywhere in the other value counts, so pattern "x" matches "abc x".
 */
package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewtypes.ViewType;

import java.util.regex.Pattern;

public class ForbiddenPatternValidator extends Validator
{
	public Pattern pattern;
	private final String otherField;

	public ForbiddenPatternValidator(ViewType viewType, String message, Pattern pattern, String otherField)
	{
		super(viewType, message);
		this.pattern = pattern;
		this.otherField = otherField;
	}

	@Override
	public boolean check(ViewType viewType, boolean returnRawValue)
	{
		String value = viewType.getDisplayValue(returnRawValue);
		if (value != null && !value.isEmpty())
		{
			return true;
		}

		FieldView other = viewType.getFieldView().getBlock().findField(otherField);
		if (other != null)
		{
			String otherValue = other.getViewType().getDisplayValue(returnRawValue);
			if (otherValue == null)
			{
				otherValue = "";
			}

			return !pattern.matcher(otherValue).find();
		}

		// An empty field also fails when the other field cannot be found in the block.
		return false;
	}

}
