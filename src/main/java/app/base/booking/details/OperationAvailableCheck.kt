package app.base.booking.details

/**
 * Whether [operation] is among the usage's available operations while no operation is running.
 */
class OperationAvailableCheck(private val operation: String) : (List<String>?, Boolean?) -> Boolean {
    override fun invoke(operations: List<String>?, loading: Boolean?): Boolean =
        operations?.contains(operation) == true && loading != true
}
