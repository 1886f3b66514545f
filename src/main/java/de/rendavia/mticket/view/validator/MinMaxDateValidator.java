/*
 * Compares the field's date with a fixed bound, and the type string "min_date" or "max_date" sets
 * the direction. Both bounds are inclusive to the millisecond. Any other type accepts every date
 * and makes both isMin and isMax false.
 */
package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.viewtypes.ViewType;

import java.util.Date;

/**
 * Validator which checks whether a date field has a required minimum or maximum date
 */
public class MinMaxDateValidator extends DateValidator
{
	private String type;

	public MinMaxDateValidator(ViewType viewType, String strType, String message, Date date)
	{
		super(viewType, message, date);
		this.type = strType;
	}

	@Override
	public boolean isValid(Date otherDate)
	{
		if ("min_date".equals(type))
		{
			return getDate().getTime() <= otherDate.getTime();
		}

		if ("max_date".equals(type))
		{
			return getDate().getTime() >= otherDate.getTime();
		}

		return true;
	}

	@Override
	public boolean isMax()
	{
		return "max_date".equals(type);
	}

	@Override
	public boolean isMin()
	{
		return "min_date".equals(type);
	}
}
