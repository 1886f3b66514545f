/*
 * Orders date validators by their stored bound, earliest first. A validator with a null date makes
 * compare throw NullPointerException.
 */
package de.rendavia.mticket.view.validator;

import java.util.Comparator;

public class DateValidatorComparator implements Comparator<DateValidator>
{
	public DateValidatorComparator()
	{
	}

	@Override
	public int compare(DateValidator v1, DateValidator v2)
	{
		return v1.getDate().compareTo(v2.getDate());
	}

}
