package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An operation to run on a booking's usage (START_USAGE, PAUSE_USAGE, END_USAGE, CANCEL ...), as
 * the booking backend takes it.
 */
@Serializable
class OperationRequest(@SerialName("operation") val name: String)
