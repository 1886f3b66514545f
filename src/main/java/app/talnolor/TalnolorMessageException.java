/*
 * TalnolorRuntimeException subclass built from either a message or a wrapped cause, each passed
 * straight to the matching super constructor.
 */
package app.talnolor;

public final class TalnolorMessageException extends TalnolorRuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Message-only variant of TalnolorRuntimeException.
	 */
	public TalnolorMessageException(String message) {
		super(message);
	}

	public TalnolorMessageException(Exception cause) {
		super(cause);
	}
}
