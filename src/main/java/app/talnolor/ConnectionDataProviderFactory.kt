package app.talnolor

/**
 * Reads the arguments anew on each invocation, so every provider reflects the arguments at
 * creation time.
 */
class ConnectionDataProviderFactory(
    private val argumentsProvider: () -> ConnectionDataProvider.Arguments,
) : () -> ConnectionDataProvider {
    override fun invoke(): ConnectionDataProvider {
        @Suppress("UNCHECKED_CAST")
        return ConnectionDataProvider(argumentsProvider.invoke().createStore() as CopyableLiveDataHolder<RequestParams>)
    }
}
