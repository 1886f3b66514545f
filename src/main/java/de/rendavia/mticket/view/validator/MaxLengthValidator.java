/*
 * Caps the number of characters in the field's value. A limit below 1 is logged and every value
 * passes, and a null value passes too.
 */
package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.view.viewtypes.ViewType;

public class MaxLengthValidator extends Validator
{
	private final int maxLength;

	public MaxLengthValidator(ViewType viewType, String message, int maxLength)
	{
		super(viewType, message);
		this.maxLength = maxLength;
	}

	@Override
	public boolean check(ViewType viewType, boolean returnRawValue)
	{
		if (this.maxLength < 1)
		{
			LogCat.e("MaxLengthValidator", "MaxLengthValidator has a invalid max length \"" + maxLength + "\". The value should be 1 or greater");
			return true;
		}

		String value = viewType.getDisplayValue(returnRawValue);
		if (value == null)
		{
			return true;
		}

		// The limit itself is allowed, so with a maximum of 5, "hello" passes and "hello!" fails.
		return !(value.length() > maxLength);
	}

}
