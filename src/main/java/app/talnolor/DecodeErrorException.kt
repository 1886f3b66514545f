/*
 * A MalformedInputException with input length zero and a caller-supplied message.
 */
package app.talnolor

import java.nio.charset.MalformedInputException

open class DecodeErrorException(final override val message: String) : MalformedInputException(0)
