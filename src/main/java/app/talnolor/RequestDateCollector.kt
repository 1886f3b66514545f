package app.talnolor

/**
 * Applies the selected request date to the current request params and passes the updated params on.
 */
class RequestDateCollector(
    val viewModel: KidsAppNavigateViewModel,
    val request: RequestDate
) {
    fun collect() {
        viewModel.requestParamsViewModel.modifyParams(RequestDateApplier(request))
        // When params hold no value after the change, the store is left as it was.
        viewModel.requestParamsViewModel.params.value?.let {
            viewModel.paramsStore.update(it)
        }
    }
}
