/*
 * Bounds a date relative to the time of construction: the bound is now plus relativeYears years,
 * and a negative number goes back in time. The %min% or %max% marker in the message is replaced
 * with that date in the device's medium date format. The bound is fixed when the validator is
 * built and keeps the current time of day.
 */
package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.viewtypes.ViewType;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RelativeDateValidator extends DateValidator
{
	private String type;

	public RelativeDateValidator(ViewType viewType, String type, String message, int relativeYears)
	{
		// formatMessage and computeDate each read the clock on their own, so the shown date and
		// the stored bound differ only if a day boundary falls between the two reads.
		super(viewType, formatMessage(type, message, relativeYears), computeDate(relativeYears));
		this.type = type;
	}

	private static String formatMessage(String type, String message, int relativeYears)
	{
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, relativeYears);
		Date date = cal.getTime();

		String formatted = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);

		if ("min_relative_date".equals(type))
		{
			// Only the marker that matches the type is replaced, and any other marker stays in the
			// message.
			message = message.replace("%min%", formatted);
		}
		else if ("max_relative_date".equals(type))
		{
			message = message.replace("%max%", formatted);
		}

		return message;
	}

	@Override
	public boolean isMax()
	{
		return "max_relative_date".equals(type);
	}

	@Override
	public boolean isMin()
	{
		return "min_relative_date".equals(type);
	}

	private static Date computeDate(int relativeYears)
	{
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, relativeYears);
		return cal.getTime();
	}

	@Override
	public boolean isValid(Date otherDate)
	{
		// The time of day counts. With a bound of 14:00 on some day, a "yyyy-MM-dd" input for that
		// same day parses to midnight, so it fails a minimum and passes a maximum.
		if ("min_relative_date".equals(type))
		{
			return getDate().getTime() <= otherDate.getTime();
		}

		if ("max_relative_date".equals(type))
		{
			return getDate().getTime() >= otherDate.getTime();
		}

		return true;
	}

}
