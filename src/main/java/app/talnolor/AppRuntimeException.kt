/*
 * Unchecked exception that carries only a message and no cause.
 */
package app.talnolor

class AppRuntimeException(message: String) : RuntimeException(message)
