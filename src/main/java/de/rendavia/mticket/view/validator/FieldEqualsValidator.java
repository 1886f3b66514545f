package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewtypes.ViewType;

/**
 * Validates the equality of one field to another
 */
public class FieldEqualsValidator extends Validator
{
	private final String targetField;

	/**
	 * @param viewType     the view that should have the fieldEqualsValidator attached
	 * @param targetField  the id of the field to compare to
	 * @param errorMessage the error message to set
	 */
	public FieldEqualsValidator(ViewType viewType, String errorMessage, String targetField)
	{
		super(viewType, errorMessage);
		this.targetField = targetField;
	}

	/**
	 * A missing target field fails the check. Null on either side counts as empty, so two empty
	 * fields are equal. The target is always read by its display value, whatever returnRawValue
	 * says.
	 */
	@Override
	public boolean check(ViewType viewType, boolean returnRawValue)
	{
		FieldView target = viewType.getFieldView().getBlock().findField(targetField);
		if (target != null)
		{
			String value = viewType.getDisplayValue(returnRawValue);
			if (value == null)
			{
				value = "";
			}
			String targetValue = target.getViewType().getDisplayValue(false);
			if (targetValue == null)
			{
				targetValue = "";
			}
			return value.equals(targetValue);
		}

		return false;
	}

}
