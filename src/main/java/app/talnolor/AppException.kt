/*
 * Exception type that carries only a message, handed to the Exception superclass.
 */
package app.talnolor

class AppException(message: String) : Exception(message)
