/*
 * Wraps connection request params in a view model and picks the store that backs it. resolveParams
 * hands back a new ConnectionRequestParams built from the incoming value. The sealed, serializable
 * Arguments hierarchy selects the store through createStore: the global scope and Kids return a
 * holder kept in RequestHolders, while LocalScope builds a new holder seeded from its serialized
 * initial value. Each scope also exposes a scopeKey string.
 */
package app.talnolor

import de.talnolor.utils.ConnectionRequestParamsAsStringSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class ConnectionRequestParamsViewModel(dataSource: CopyableLiveDataHolder<RequestParams>) : RequestParamsViewModel<RequestParams>(dataSource) {

    override fun resolveParams(vi: RequestParams?): RequestParams? {
        // The nullable cast lets null through, so the method returns null, but any other
        // RequestParams subtype throws ClassCastException here.
        vi as ConnectionRequestParams?
        return vi?.let { ConnectionRequestParams(it) }
    }

    @Serializable
    @SerialName("de.talnolor.ui.viewmodel.ConnectionRequestParamsViewModel.Scope")
    sealed class Arguments {
        abstract val scopeKey: String
        abstract fun createStore(): CopyableLiveDataHolder<ConnectionRequestParams>

        @Serializable
        @SerialName("de.talnolor.ui.viewmodel.ConnectionRequestParamsViewModel.Scope.CurrentGlobalRequest")
        object CurrentGlobalScope : Arguments() {
            override val scopeKey: String = "de.talnolor.global.currentrequestparams"

            // Returns the holder kept in RequestHolders instead of creating one, so every caller
            // of this scope receives that same holder object.
            override fun createStore(): CopyableLiveDataHolder<ConnectionRequestParams> = RequestHolders.connection
        }

        /**
         * initialValue is serialized as a string through
         * ConnectionRequestParamsAsStringSerializer, so the initial params survive together with
         * the scope key.
         */
        @Serializable
        @SerialName("de.talnolor.ui.viewmodel.ConnectionRequestParamsViewModel.Scope.Local")
        class LocalScope(
            @Serializable(with = ConnectionRequestParamsAsStringSerializer::class)
            val initialValue: ConnectionRequestParams,
            override val scopeKey: String
        ) : Arguments() {
            /**
             * Each call creates a separate holder seeded with initialValue, using
             * LocalScopeCopyAction as its copy action, so two stores built from one LocalScope do
             * not share state.
             */
            override fun createStore(): CopyableLiveDataHolder<ConnectionRequestParams> =
                CopyableLiveDataHolder(initialValue, LocalScopeCopyAction)
        }

        /** The kids planner's trip options: the requests of its dial take them (KidsAppNavigateViewModel). */
        @Serializable
        @SerialName("de.talnolor.ui.viewmodel.ConnectionRequestParamsViewModel.Scope.Kids")
        object Kids : Arguments() {
            override val scopeKey: String = "de.talnolor.kids.currentrequestparams"

            override fun createStore(): CopyableLiveDataHolder<ConnectionRequestParams> = RequestHolders.kids
        }
    }
}
