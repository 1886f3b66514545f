/*
 * Throwable subclass that carries only a message text.
 */
package app.talnolor

class FailureException(message: String) : Throwable(message)
