/*
 * Supplies the scoped ViewModel for a fragment, keyed by the scope key from the config provider.
 * Each call asks the provider again and reads the lazy value at once, so the ViewModel is created
 * or fetched immediately.
 */
package app.talnolor

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy

class ViewModelLazyProvider(private val fragment: Fragment,
                            private val ownerProvider: () -> ScopedViewModel.Config) : () -> ScopedViewModel {

    override fun invoke(): ScopedViewModel {
        val scopeKey = ownerProvider().getScopeKey()
        val factoryProducer = FragmentViewModelProvider(fragment, ownerProvider)
        return fragment.createViewModelLazy(ScopedViewModel::class, FragmentViewModelStoreProducer(fragment, scopeKey),
            factoryProducer = factoryProducer).value
    }
}
