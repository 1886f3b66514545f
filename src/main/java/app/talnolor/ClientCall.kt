package app.talnolor

/**
 * A call that runs against a connected service client and reports its outcome to a completion.
 */
interface ClientCall<C, R> {
    fun accept(client: C, completion: R)
}
