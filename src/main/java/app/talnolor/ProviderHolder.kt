/*
 * Holds a provider listener, an optional local service binder, and a lazily built value whose
 * factory receives this holder.
 */
package app.talnolor

class ProviderHolder(providerListener: ProviderManager.Listener) {
    @JvmField val lazyProvider: LazyValue
    @JvmField val providerListener: ProviderListener

    @JvmField var providerCallback: ProviderService.LocalBinder? = null

    init {
        this.providerListener = providerListener
        lazyProvider = LazyUtils.createLazy(ViewModelFactoryLambda(this))
    }
}
