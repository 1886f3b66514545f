package app.talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The station board request that an options screen (StationBoardFragment) edits: a copy of the
 * request held by the store of its [Scope].
 */
class RequestOptionsViewModel(dataSource: CopyableLiveDataHolder<StationBoardQuery>) :
    RequestParamsViewModel<StationBoardQuery>(dataSource) {

    override fun resolveParams(newParams: StationBoardQuery?): StationBoardQuery? = newParams?.let { StationBoardQuery(it) }

    /** Which request the options screen edits; screens of one scope share its view model. */
    @Serializable
    @SerialName("de.talnolor.ui.viewmodel.RequestOptionsViewModel.Scope")
    sealed class Scope {
        abstract val scopeKey: String
        abstract fun createStore(): CopyableLiveDataHolder<StationBoardQuery>

        /** The departure board's request, the one the station table request screen searches with. */
        @Serializable
        @SerialName("de.talnolor.ui.viewmodel.RequestOptionsViewModel.Scope.Default")
        object Default : Scope() {
            override val scopeKey: String = "de.talnolor.global.stationtablerequestparams"

            override fun createStore(): CopyableLiveDataHolder<StationBoardQuery> = DataProvider.STATION_TABLE
        }
    }
}
