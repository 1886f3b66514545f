/*
 * Requires the whole value to match, so pattern "[0-9]+" accepts "123" but rejects "12a". An empty
 * or null value is never rejected here.
 */
package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.viewtypes.ViewType;

import java.util.regex.Pattern;

public class PatternValidator extends Validator
{
	private Pattern pattern;

	public PatternValidator(ViewType viewType, String message, Pattern pattern)
	{
		super(viewType, message);
		this.pattern = pattern;
	}

	@Override
	public boolean check(ViewType viewType, boolean returnRawValue)
	{
		String value = viewType.getDisplayValue(returnRawValue);
		if (value == null || value.length() == 0)
		{
			return true;
		}

		return pattern.matcher(value).matches();
	}

}
