/*
 * Writes a RequestDate's departure flag and time into connection request params, changing them in
 * place.
 */
package app.talnolor

class RequestDateApplier(val request: RequestDate) : (ConnectionRequestParams) -> Unit {
    override fun invoke(vi: ConnectionRequestParams) {
        vi.isDeparture = (request.departure)
        vi.setRequestTime(request.time, false)
    }
}
