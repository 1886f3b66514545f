package app.talnolor

/**
 * The completion of a task started by a service call: the call sets its result.
 */
interface TaskCompletion {
    fun setResult(result: Any?)
}
