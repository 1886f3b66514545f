package app.talnolor

/** Undoes a change of the request: puts [requestParams], the request from before it, back. */
class UndoAction(val presenter: ConnectionRequestPresenter, val requestParams: ConnectionRequestParams) : () -> Unit {
    override fun invoke() {
        presenter.applyRequestParams(requestParams)
    }
}
