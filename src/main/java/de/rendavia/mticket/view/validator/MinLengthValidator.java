package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.view.viewtypes.ViewType;

public class MinLengthValidator extends Validator
{
	private final int minLength;

	/**
	 * @param viewType  the viewType the MinLengthValidator should be attached to
	 * @param message   a custom message to set
	 * @param minLength the minValue to check against
	 */
	public MinLengthValidator(ViewType viewType, String message, int minLength)
	{
		super(viewType, message);
		this.minLength = minLength;
	}

	@Override
	public boolean check(ViewType viewType, boolean defaultValue)
	{
		// A negative minimum is logged and passes. An empty value also passes, so emptiness is
		// left to other validators.
		if (this.minLength < 0)
		{
			LogCat.e("MinLengthValidator", "MinLengthValidator has a invalid min length \"" + minLength + "\". The value should be 0 or greater.");
			return true;
		}

		String value = viewType.getDisplayValue(defaultValue);
		if (value == null || value.length() == 0)
		{
			return true;
		}

		return !(this.minLength > value.length());
	}

}
