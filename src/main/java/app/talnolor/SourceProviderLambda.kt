package app.talnolor

class SourceProviderLambda( val source: ScreenHolder ) : () -> Any?
{
    /**
     * Each call wraps the same screen holder in a new navigation entry.
     */
    override fun invoke(): Any? = NavigationState.Entry.ForScreen( source )
}
