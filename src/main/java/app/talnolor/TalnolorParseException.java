/*
 * TalnolorRuntimeException subclass for parse errors, built from a message, a message plus
 * ParseException cause, or a bare cause exception.
 */
package app.talnolor;

import java.text.ParseException;

public final class TalnolorParseException extends TalnolorRuntimeException {
	private static final long serialVersionUID = 1L;

	public TalnolorParseException(String error) {
		super(error);
	}

	public TalnolorParseException(String error, ParseException cause) {
		super(error, cause);
	}

	public TalnolorParseException(Exception cause) {
		super(cause);
	}
}
