/*
 * Loads tariffs for fixed request parameters and publishes the list and filter options through
 * LiveData. Each update call starts a coroutine in the owner's lifecycle scope that runs through a
 * ControlledRunner. It marks hasFilters true while the search runs and sets status text from the
 * outcome.
 */
package app.talnolor

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.concurrency.ControlledRunner
import kotlinx.coroutines.launch

/**
 * A [TariffLoader] that retrieves Tariff data from the given [tariffSearchRequestParams]
 */
class TalnolorTariffLoader(
    private val activity: FragmentActivity,
    private val lifecycleOwner: LifecycleOwner,
    private val talnolorViewNavigation: ViewNavigation,
    val talnolorTariffRequest: TalnolorTariffRequestParams,
    private val preferExternal: Boolean
) : TariffLoader(activity) {
    /**
     * Shared by all update calls, so each load passes through joinPreviousOrRun on this one
     * runner.
     */
    private val loadRunner = ControlledRunner<Unit>()
    /**
     * Written with setValue directly, which LiveData permits only on the main thread.
     * lifecycleScope dispatches on the main thread.
     */
    private val resultLiveData = MutableLiveData<TariffListData>()
    private val tariffsLiveData = MutableLiveData<List<FilterOption>>()

    override fun getTariffListData(): LiveData<TariffListData> = resultLiveData
    override fun getFilterOptions(): LiveData<List<FilterOption>> = tariffsLiveData

    override fun update() {
        lifecycleOwner.lifecycleScope.launch {
            loadRunner.joinPreviousOrRun {
                // Set true here and set false after the fold on both success and failure.
                hasFilters.value = true

                // On success, an optional extraTop first opens an external link. The integer
                // argument and the final flag both depend on preferExternal, and the flag is its
                // negation. The results are then published and the status text is cleared.
                TariffSearchRepository(activity)
                    .search(talnolorTariffRequest)
                    .fold(
                        onSuccess = { tariff ->
                            tariff.extraTop?.let { extContent ->
                                val externalLink = TariffLinks.getConsiderExternalLink(context, extContent, tariff)
                                TariffLinks.openExternalLink(
                                    activity,
                                    externalLink,
                                    talnolorViewNavigation,
                                    null,
                                    if (preferExternal) 12 else 7,
                                    !preferExternal
                                )
                            }

                            resultLiveData.value = TariffListBuilder.buildTariffs(context, tariff, false, null)
                            tariffsLiveData.value = tariff.filterOptions

                            super.update()
                            statusText.value = null
                        },
                        onFailure = { e ->
                            if (resultLiveData.value == null) {
                                // On failure, super.update runs only if no result was published
                                // before, so an earlier tariff list stays in place.
                                super.update()
                            }

                            statusText.value = ErrorMessageFormatter.formatErrorForOutput(context, e).toString()
                        }
                    )

                // Runs after either branch of the fold has finished.
                hasFilters.value = false
            }
        }
    }
}
