/*
 * Keeps an editable copy of request params in liveParams, seeded from the data source and
 * overwritten by its distinct changes. Local edits go through resolveParams before they are
 * published. The factory builds view models from a builder lambda.
 */
package app.talnolor

import androidx.fragment.app.Fragment
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

abstract class RequestParamsViewModel<T : RequestParams> (
    val dataSource: CopyableLiveDataHolder<T>
) : ViewModel() {

    private val liveParams: MutableLiveData<T> = MutableLiveData(dataSource.copyValue())

    /**
     * Same object as liveParams, so outside writes bypass resolveParams.
     */
    val params: MutableLiveData<T> = liveParams

    init {
        viewModelScope.launch {
            // Update the ViewModel's data with changes from the data source.
            dataSource.observableData.asFlow().distinctUntilChanged().collect {
                liveParams.value = it
            }
        }
    }

    fun modifyParams(modification: T.() -> Unit) {
        val currentValue = liveParams.value // current request params
        // When the current value is null, the modification is skipped and null is published again.
        val newValue = currentValue?.let { resolveParams(it) } // apply constraints to current params
        newValue?.modification() // apply modifications to params under constraints
        liveParams.value = newValue // publish changes
    }

    fun setParams(newParams: T) {
        liveParams.value = resolveParams(newParams)
    }

    // Applies the constraints of this view model to the given params.
    abstract fun resolveParams(newParams: T?): T?

    class RequestParamsViewModelFactory<ViewModelType : RequestParamsViewModel<*>>(
        owner: Fragment,
        private val builder: () -> ViewModelType
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        // The key and handle are ignored; each call invokes builder, and the result is cast
        // without a check.
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            if (!RequestParamsViewModel::class.java.isAssignableFrom(modelClass)) {
                throw IllegalArgumentException("do not use this factory for something other than RequestParamsViewModel")
            }
            return builder() as T
        }
    }
}
