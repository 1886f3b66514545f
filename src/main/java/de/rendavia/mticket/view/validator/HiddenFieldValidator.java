/*
 * Fails when the field's value is empty, as judged by the view type itself with the same raw or
 * display choice.
 */
package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.viewtypes.ViewType;

public class HiddenFieldValidator extends Validator
{
	public HiddenFieldValidator(ViewType viewType, String message)
	{
		super(viewType, message);
	}

	@Override
	public boolean check(ViewType viewType, boolean returnRawValue)
	{
		return !viewType.isValueEmpty(returnRawValue);
	}

}
