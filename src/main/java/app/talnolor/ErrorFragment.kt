package app.talnolor

/**
 * Where a tariff search (TariffSearchTask) ends: an input error, or the tariff list of the search's parameters.
 */
class ErrorFragment private constructor() {

    interface Listener {
        /** The search's input is not complete or not valid. */
        fun onError(error: SearchInputError)

        /** The search's input is complete: show the tariffs of [params]. */
        fun openTariffList(params: TalnolorTariffRequestParams)
    }
}
