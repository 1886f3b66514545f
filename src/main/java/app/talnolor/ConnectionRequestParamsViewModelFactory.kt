package app.talnolor

/**
 * Reads the arguments anew on each invocation, so every provider reflects the arguments at
 * creation time.
 */
class ConnectionRequestParamsViewModelFactory(
    private val argumentsProvider: () -> ConnectionRequestParamsViewModel.Arguments,
) : () -> ConnectionRequestParamsViewModel {
    override fun invoke(): ConnectionRequestParamsViewModel {
        @Suppress("UNCHECKED_CAST")
        return ConnectionRequestParamsViewModel(argumentsProvider.invoke().createStore() as CopyableLiveDataHolder<RequestParams>)
    }
}
