/*
 * Creates a fresh options state from the view model on each call.
 */
package app.talnolor

class InstanceFactoryLambda( val owner: ConnectionOptionsViewModel ) : () -> Any?
{
    override fun invoke(): Any? = owner.OptionsState()
}
