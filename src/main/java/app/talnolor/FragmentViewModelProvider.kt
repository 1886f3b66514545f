/*
 * Each call builds a new RequestParamsViewModelFactory for the fragment, with the stored factory
 * provider wrapped in ResultWrapperLambda.
 */
package app.talnolor

import androidx.fragment.app.Fragment

class FragmentViewModelProvider(
    private val fragment: Fragment,
    factoryProvider: () -> ConnectionViewModel.Factory,
) : () -> Any {
    private val provider: () -> ConnectionViewModel.Factory = factoryProvider

    override fun invoke(): Any = RequestParamsViewModelFactory(fragment, ResultWrapperLambda(provider))
}
