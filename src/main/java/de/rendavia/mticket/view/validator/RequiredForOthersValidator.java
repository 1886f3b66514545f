/*
 * Requires this field to be filled whenever the block's special view type reports itself valid. A
 * raw-value check always passes, and if no special view type is found the case is logged and the
 * check passes. The value is read from the validator's own view, not from the viewType argument.
 */
package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.view.viewtypes.Validatable;
import de.rendavia.mticket.view.viewtypes.ViewType;

public class RequiredForOthersValidator extends Validator
{
	public RequiredForOthersValidator(ViewType viewType, String errorMessage)
	{
		super(viewType, errorMessage);
	}

	@Override
	public boolean check(ViewType viewType, boolean returnRawValue)
	{
		if (returnRawValue)
		{
			return true;
		}

		Validatable pswitch = getView().getFieldView().getBlock().getSpecialViewType();
		if (pswitch != null)
		{
			if (pswitch.isValid() && getView().isValueEmpty(returnRawValue))
			{
				return false;
			}
		}
		else
		{
			LogCat.e("RequiredForOthersValidator", "could not find switch");
		}

		return true;
	}
}
