/*
 * Signals either an engine-controlled header or an illegal character in a value, whose code is
 * reported masked to 0–255.
 */
package app.talnolor

public class InvalidHeaderException : IllegalArgumentException {
    internal constructor(header: String) : super("Header(s) $header are controlled by the engine and cannot be set explicitly")

    internal constructor(headerValue: String, badHeaderCharAt: Int) : super("Header value '${headerValue}' contains illegal character '${headerValue[badHeaderCharAt]}' (code ${headerValue[badHeaderCharAt].toInt().and(0xff)})")
}
