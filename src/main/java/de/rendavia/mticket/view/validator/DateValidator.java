/*
 * Base class for validators that compare a field's date with a stored bound. check reads the
 * value, parses it first as "yyyy-MM-dd HH:mm:ss" and then as "yyyy-MM-dd", and passes the result
 * to the subclass's isValid. A missing or unparseable value passes.
 */
package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.viewtypes.ViewType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class DateValidator extends Validator
{

	/**
	 * These formatters are shared by all instances, and SimpleDateFormat keeps internal state
	 * while parsing, so they must be used from a single thread.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	private final Date date;

	public DateValidator(ViewType viewType, String message, Date date)
	{
		super(viewType, message);
		this.date = date;
	}

	public Date getDate()
	{
		return this.date;
	}

	@Override
	public boolean check(ViewType viewType, boolean returnRawValue)
	{
		String value = viewType.getDisplayValue(returnRawValue);
		if (value == null)
		{
			return true;
		}

		Date dateTime = null;
		try
		{
			// The date-time pattern is tried first, because parse accepts a matching prefix, so
			// "yyyy-MM-dd" would read a date-time string and drop its time.
			dateTime = dateTimeFormat.parse(value);
		}
		catch (ParseException e)
		{
			try
			{
				dateTime = dateFormat.parse(value);
			}
			catch (ParseException e2)
			{
				dateTime = null;
			}
		}

		// Text that fits neither pattern is not rejected here.
		if (dateTime == null)
		{
			return true;
		}

		return this.isValid(dateTime);
	}

	public abstract boolean isValid(Date otherDate);

	public abstract boolean isMin();

	public abstract boolean isMax();

}
