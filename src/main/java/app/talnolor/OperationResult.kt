/*
 * Records a named operation, whether it succeeded and the throwable it raised, if any.
 */
package app.talnolor

data class OperationResult(val operation: String, val success: Boolean, val exception: Throwable?)
