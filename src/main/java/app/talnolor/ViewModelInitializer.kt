/*
 * Each call builds a RequestParamsViewModelFactory for the fragment, backed by a
 * ConnectionRequestParamsViewModelFactory over the supplied arguments lambda.
 */
package app.talnolor

import androidx.fragment.app.Fragment

class ViewModelInitializer(
    private val fragment: Fragment,
    private val viewModelFactory: () -> ConnectionRequestParamsViewModel.Arguments
) : () -> RequestParamsViewModel.RequestParamsViewModelFactory<*> {

    override fun invoke(): RequestParamsViewModel.RequestParamsViewModelFactory<*> {
        // A new provider is made on every invocation.
        val viewModelProvider = ConnectionRequestParamsViewModelFactory(viewModelFactory)
        return RequestParamsViewModel.RequestParamsViewModelFactory(
            fragment,
            viewModelProvider
        )
    }
}
