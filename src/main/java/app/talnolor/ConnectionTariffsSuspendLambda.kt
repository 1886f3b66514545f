/*
 * A two-step resumable task that asks a ConnectionRepository for the tariffs of the stored
 * Connection and returns them wrapped in a ResultHolder. invoke does not run on the receiving
 * instance: create builds a new instance that keeps the same state and stores the repository in
 * data, and invokeSuspend then runs on that copy. label tracks progress. Step 0 starts the fetch,
 * step 1 handles the resume after the fetch suspended, and any other value throws.
 */
package app.talnolor

import kotlin.coroutines.Continuation

class ConnectionTariffsSuspendLambda(val state: Connection, completion: Continuation<Any?>?): BaseSuspendLambda(2, completion), Function2<ConnectionRepository, Continuation<Any?>, Any?> {

    var label = 0
    var data: Any? = null

    override fun invoke(repository: ConnectionRepository, completion: Continuation<Any?>): Any? {
        val lambda = (create(repository, completion) as ConnectionTariffsSuspendLambda)
        return lambda.invokeSuspend(Unit)
    }

    override fun create(source: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = ConnectionTariffsSuspendLambda(state, completion as Continuation<Any?>)
        lambda.data = source
        return lambda
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineMarkers.COROUTINE_SUSPENDED

        val tariffs: Any?
        when (label) {
            0 -> {
                CoroutineUtils.throwOnFailure(result)
                val repository = data as ConnectionRepository
                val state = state
                // label is set to 1 before the call. If the fetch suspends, the later resume then
                // enters the second branch instead of fetching again.
                label = 1
                tariffs = repository.fetchTariffs(state, null, null, this)
                if (tariffs === suspended) {
                    return suspended
                }
            }
            1 -> {
                CoroutineUtils.throwOnFailure(result)
                // On resume the result arrives as a ResultHolder. Its value is unwrapped here and
                // wrapped again in a new ResultHolder at the end.
                tariffs = (result as ResultHolder<*>).value
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        return ResultHolder(tariffs)
    }
}
