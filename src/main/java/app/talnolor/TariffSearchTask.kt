package app.talnolor

import de.talnolor.utils.AppUtils

/**
 * The tariff search of the tariff search screen: checks its input (the filter's locations, else the chosen
 * ones, and the chosen time) and hands the search's parameters or the input error to the listener on the UI
 * thread.
 */
class TariffSearchTask(
    private val selection: LocationSelectionState,
    private val filter: TariffSearchFilter,
    val listener: ErrorFragment.Listener
) : Runnable {

    override fun run() {
        val start = filter.start ?: selection.fromLocation.value
        val target = filter.target ?: selection.toLocation.value
        val error = when {
            start == null && target == null -> SearchInputError.INPUT_INCOMPLETE_START_TARGET
            start == null -> SearchInputError.INPUT_INCOMPLETE_START
            target == null -> SearchInputError.INPUT_INCOMPLETE_TARGET
            start == target -> SearchInputError.INPUT_EQUIVALENT
            else -> null
        }
        AppUtils.runOnUiThread {
            if (error != null) {
                listener.onError(error)
            } else {
                listener.openTariffList(TalnolorTariffRequestParams(start, target, selection.timeSelection.value, filter.tariffContext))
            }
        }
    }
}
