/*
 * Sets the presenter's current updating flag and re-renders; does nothing while no state exists.
 */
package app.talnolor

class ToggleUpdateLambda(private val presenter: ConnectionDetailsPresenter) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        val state = presenter.currentState ?: return
        state.updating = value
        presenter.render(state)
    }

}
