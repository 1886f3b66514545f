/*
 * Exception carrying a LoadError, with its message formatted as type, message in parentheses, then
 * detail. The second constructor builds a LoadError with no detail.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ResultException extends Exception {

	public final LoadError result;

	public ResultException(@NonNull final LoadError result) {
		super(String.format("%s (%s): %s", result.type, result.message, result.detail));

		this.result = result;
	}

	public ResultException(@NonNull final LoadError.Type type, @Nullable final String text) {
		this(new LoadError(type, text, null));
	}

}
