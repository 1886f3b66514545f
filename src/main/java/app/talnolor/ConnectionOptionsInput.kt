package app.talnolor

/** What the trip search options screen edits (ConnectionRequestPresenter.openTripOptions). */
class ConnectionOptionsInput {
    sealed class Source {
        /** A copy of the request to edit, kept in the view model store named scopeKey. */
        class FromRequestParams(val requestParams: ConnectionRequestParams, val scopeKey: String) : Source()
    }
}
