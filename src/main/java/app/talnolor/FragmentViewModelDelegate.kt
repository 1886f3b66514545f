package app.talnolor

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy

// Creates the ScopedViewModel of a fragment, stored under the key of the scope it is given.
class FragmentViewModelDelegate(
    private val fragment: Fragment,
    private val scopeProvider: () -> ScopedViewModel.Scope
) : () -> ScopedViewModel {

    /**
     * The store is chosen by the scope key, so fragments created with the same scope key get the
     * same view model instance.
     */
    override fun invoke(): ScopedViewModel {
        val key = scopeProvider().key()
        val factoryProducer = ScopedViewModelFactoryProducer(fragment, scopeProvider)
        return fragment.createViewModelLazy(
            ScopedViewModel::class,
            ScopedViewModelStoreProducer(fragment, key),
            factoryProducer = factoryProducer
        ).value
    }
}
