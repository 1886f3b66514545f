package app.talnolor

/**
 * A client bound to a remote service; gives the interface object of the service it is bound to.
 */
interface ServiceClient {
    fun getServiceInterface(): Any
}
