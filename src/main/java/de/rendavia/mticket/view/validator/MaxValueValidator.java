/*
 * Passes when the value, parsed as an int, is at most maxValue, and a null value passes. Text that
 * does not parse, including "", decimals and numbers beyond int range, fails.
 */
package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.viewtypes.ViewType;

public class MaxValueValidator extends Validator
{
	private final int maxValue;

	public MaxValueValidator(ViewType viewType, String message, int maxValue)
	{
		super(viewType, message);
		this.maxValue = maxValue;
	}

	@Override
	public boolean check(ViewType viewType, boolean returnRawValue)
	{
		String value = viewType.getDisplayValue(returnRawValue);
		if (value == null)
		{
			return true;
		}
		try
		{
			return !(Integer.valueOf(value) > maxValue);
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

}
