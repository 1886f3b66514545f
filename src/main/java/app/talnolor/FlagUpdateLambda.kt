/*
 * Writes the flag into the presenter's view state and pushes it back; does nothing without a
 * state.
 */
package app.talnolor

class FlagUpdateLambda( val owner: ConnectionDetailsPresenter ) : ( Boolean ) -> Unit
{
    override fun invoke( value: Boolean )
    {
        owner.viewState?.let{ spec ->
            spec.flag = value
            owner.updateViewState( spec )
        }
    }
}
