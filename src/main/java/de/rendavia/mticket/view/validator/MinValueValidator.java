/*
 * Passes when the value, parsed as an int, is at least minValue, and a null value passes. Text
 * that does not parse, including "", decimals and numbers beyond int range, fails.
 */
package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.viewtypes.ViewType;

public class MinValueValidator extends Validator
{
	private final int minValue;

	public MinValueValidator(ViewType viewType, String message, int minValue)
	{
		super(viewType, message);
		this.minValue = minValue;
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
			return !(Integer.valueOf(value) < minValue);
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

}
