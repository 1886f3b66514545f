package de.rendavia.mticket.view.validator;

import de.rendavia.mticket.view.viewtypes.ViewType;

/**
 * Base class for Validators that validate values from ViewTypes
 */
public abstract class Validator
{
	private String message;
	private boolean failed = false;
	private final ViewType view;

	/**
	 * @param viewType the view that should have the validator attached
	 * @param message  the error message to set
	 */
	public Validator(ViewType viewType, String message)
	{
		this(null, viewType, message);
	}

	public ViewType getView()
	{
		return view;
	}

	/**
	 * The type argument is not stored.
	 */
	public Validator(String type, ViewType viewType, String message)
	{
		this.view = viewType;
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public boolean isFailed()
	{
		return failed;
	}

	/**
	 * @param viewType          viewType that is verified
	 * @param returnRawValue if the raw value or display value should be used
	 * @return <code>true</code> if valid, <code>false</code> otherwise
	 */
	public final boolean validate(ViewType viewType, boolean returnRawValue)
	{
		// Reset first so that a pass clears an earlier failure.
		this.failed = false;
		if (!this.check(viewType, returnRawValue))
		{
			this.failed = true;
			return false;
		}
		return true;
	}

	public void setFailed(boolean failed)
	{
		this.failed = failed;
	}

	/**
	 * Performs the actual validation
	 *
	 * @param viewType          that should be checked
	 * @param returnRawValue if raw value or diplay value should be used
	 * @return <code>true</code> if the value is valid, <code>false</code> otherwise
	 */
	public abstract boolean check(ViewType viewType, boolean returnRawValue);
}
