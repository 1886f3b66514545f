/*
 * Returns a new ListenerServiceConnection for the holder on each call.
 */
package app.talnolor

class ViewModelFactoryLambda(val holder: ProviderHolder) : () -> Any {
    override operator fun invoke(): Any {
        return ListenerServiceConnection(holder)
    }
}
