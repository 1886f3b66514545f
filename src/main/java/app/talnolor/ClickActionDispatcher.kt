package app.talnolor

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.google.android.material.switchmaterial.SwitchMaterial
import de.rendavia.mticket.buyticket.payment.PaymentListFragment
import de.rendavia.mticket.model.payment.PaymentMethod
import de.talnolor.app.AppPreferences
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.history.SmartLocation
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration
import de.talnolor.data.rss.RssItem
import de.talnolor.spf.R
import de.talnolor.tooltip.TooltipAnchor
import de.talnolor.tooltip.TooltipManager
import de.talnolor.tracking.Webbug
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.DisableableViewPager
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

// Shared click listener: kind selects the action that runs for the captured target and argument.
class ClickActionDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : View.OnClickListener {

    /**
     * Targets and arguments arrive as Any?, so every cast is unchecked; a kind paired with the
     * wrong types fails with ClassCastException on click, not when the listener is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        // The kind must match the types the branch casts target and argument to.
        when (kind) {
            0 -> PaymentListFragment.onPaymentRowClick(
                target as PaymentListFragment,
                argument as PaymentMethod,
                v,
            )
            1 -> {
                val adapter = target as HomeScreenEditorAdapter
                // Moves the clicked item to index visibleItems.size + 1; with 3 visible items the
                // item goes to 4. The position may be -1 while the holder is being unbound.
                adapter.onItemMove(
                    (argument as HomeScreenEditorViewHolder).getBindingAdapterPosition(),
                    adapter.visibleItems.size + 1,
                )
            }
            2 -> (target as LocationInfoFragment).openLocationAction(
                argument as TariffEntry,
                "tariffcontent-pressed",
            )
            3 -> {
                // lacks SelectionListAdapter with its SelectionHolder and SelectionCallback (another version's, in no file)
                // 3 -> {
                //     val holder = target as SelectionListAdapter.SelectionHolder
                //     (argument as SelectionListAdapter.SelectionCallback).onSelected(holder.item)
                // }
            }
            4 -> {
                val onItemClicked = target as Function1<Any?, Any?>
                val holder = argument as ModeSelectAdapter.ModeSelectViewHolder
                onItemClicked.invoke(holder.content)
            }
            5 -> {
                // lacks AvatarSelectFragment, AvatarAdapter (another version's, in no file)
                // 5 -> {
                //     val fragment = target as AvatarSelectFragment
                //     val avatarAdapter = argument as AvatarAdapter
                //     UiUtils.getScreenNavigation(fragment).goBack()
                //     val requestKey = fragment.arguments?.getString("REQUEST_KEY") ?: ""
                //     FragmentResultManager.setFragmentResult(
                //         requestKey,
                //         bundleOf("RESULT_SELECTED_POSITION" to avatarAdapter.selectedPosition),
                //     )
                // }
            }
            // Shows the page before the current one; on the first page this passes -1.
            6 -> {
                // lacks showPage of its version's KidsOnboardingScreen view model (the built SelectionViewModel has none)
                // 6 -> (target as KidsOnboardingScreen).viewModel.showPage(
                //     (argument as DisableableViewPager).currentItem - 1,
                // )
            }
            7 -> (target as TooltipManager).onTooltipClosed(
                argument as TooltipAnchor,
            )
            8 -> (target as CameraResultAdapter).callback.invoke(
                argument as String,
            )
            9 -> {
                // lacks ConnectionGroupBar with its ConnectionGroupAdapter, GroupClickHandler, ConnectionSearch (another version's, in no file)
                // 9 -> {
                //     val adapter = target as ConnectionGroupBar.ConnectionGroupAdapter
                //     val group = argument as ConnectionGroupConfiguration
                //     // The view is marked selected even when no group listener is set.
                //     v.isSelected = true
                //     val listener = adapter.groupClickListener
                //     // Without a listener, no group switch and no tracking take place.
                //     if (listener != null) {
                //         val groupBar = (listener as GroupClickHandler).owner as ConnectionGroupBar
                //         groupBar.setSelectedGroup(group.id)
                //         val viewModel = groupBar.viewModel
                //         val groupId = group.id
                //         val groupsState = viewModel.groupsState
                //         var selected: ConnectionGroup? = null
                //         // Only switch when a different, known group was picked
                //         if (groupId != groupsState.selectedGroup.id) {
                //             // An id not in the known groups leaves the selection unchanged and
                //             // selected null.
                //             val match = groupsState.groups.firstOrNull { it.id == groupId }
                //             if (match != null) {
                //                 groupsState.selectedGroup = match
                //                 selected = match
                //             }
                //         }
                //         // Publishing, storing and searching happen only on a real change; clicking the
                //         // current group only tracks the event.
                //         if (selected != null) {
                //             (viewModel.selectedGroupData as MutableLiveData<ConnectionGroup>).value = selected
                //             val preferences = AppPreferences.getInstance()
                //             preferences.selectedGroupId = groupId
                //             // The id is written to storage only when the preferences are persistent.
                //             if (preferences.persistent) {
                //                 preferences.storage.put("selectedGroupId", groupId)
                //             }
                //             val requestParams = viewModel.requestParams.value as ConnectionRequestParams?
                //             if (requestParams != null) {
                //                 // Searches again only if request parameters already exist.
                //                 viewModel.search(false, ConnectionSearch(requestParams))
                //             }
                //         }
                //         // The type is the lowercased id with underscores turned to hyphens, e.g.
                //         // "PUBLIC_TRANSPORT" becomes "public-transport".
                //         Webbug.trackEvent(
                //             "tripplanner-overview-cluster-pressed",
                //             Webbug.Param("type", group.id.lowercase(Locale.getDefault()).replace("_", "-")),
                //         )
                //     }
                // }
            }
            10 -> {
                // lacks InsertMode (another version's, in no file)
                // 10 -> {
                //     val dialogHolder = target as DialogHolder
                //     val continuation = argument as Continuation<InsertMode>
                //     // Dismisses the dialog if one exists, then resumes the waiting caller with
                //     // INSERT_AS_START.
                //     dialogHolder.dialog?.dismiss()
                //     continuation.resumeWith(Result.success(InsertMode.INSERT_AS_START))
                // }
            }
            11 -> {
                // lacks NewsAdapter with its NewsItemViewHolder (another version's, in no file)
                // 11 -> (target as NewsAdapter.NewsItemViewHolder).clickListener.invoke(
                //     argument as RssItem,
                // )
            }
            12 -> {
                val holder = target as PushChannelAdapter.ChannelViewHolder
                val channel = argument as PushChannel
                val adapter = holder.bindingAdapter as PushChannelAdapter
                val builder = AlertDialog.Builder(adapter.context)
                    .setMessage(adapter.context.getString(R.string.haf_push_confirm_channel_delete))
                // Deletion runs only from the positive button; the negative button just closes the
                // dialog.
                builder.setPositiveButton(R.string.haf_yes, DialogClickListener2(2, adapter, channel))
                    .setNegativeButton(R.string.haf_no, null).show()
            }
            13 -> {
                // lacks ConnectionOverviewAdapter with its ConnectionViewHolder and ConnectionNode (another version's, in no file)
                // 13 -> {
                //     val holder = target as ConnectionOverviewAdapter.ConnectionViewHolder
                //     val connectionClickListener = argument as ConnectionClickListener
                //     // A holder whose node is not a connection node does nothing.
                //     val connectionNode = holder.getNode() as? ConnectionOverviewAdapter.ConnectionNode
                //     if (connectionNode != null) {
                //         val connection = connectionNode.connection
                //         val groupId = connectionNode.groupId
                //         val fragment = connectionClickListener.fragment as ConnectionOverviewFragment
                //         fragment.getViewModel().selectConnection(connection, groupId)
                //         val arguments = fragment.requireArguments()
                //         val detailsArguments = Bundle()
                //         // Copies the overview's view-model scope and groups flag to the details
                //         // screen; missing keys pass null and false.
                //         detailsArguments.putString(
                //             "de.talnolor.planner.overview.viewmodel_scope",
                //             arguments.getString("de.talnolor.planner.overview.viewmodel_scope"),
                //         )
                //         detailsArguments.putBoolean(
                //             "de.talnolor.planner.overview.enable_groups",
                //             arguments.getBoolean("de.talnolor.planner.overview.enable_groups"),
                //         )
                //         val detailsScreen = ConnectionDetailsScreen()
                //         detailsScreen.arguments = detailsArguments
                //         UiUtils.getScreenNavigation(fragment).push(detailsScreen, 7)
                //     }
                // }
            }
            14 -> {
                // lacks ConnectionOverviewAdapter with its LaterViewHolder and LaterNode (another version's, in no file)
                // 14 -> {
                //     val holder = target as ConnectionOverviewAdapter.LaterViewHolder
                //     val viewModel = argument as ConnectionOverviewViewModel
                //     // Later results load only for the node's own group, and only if it has a loader;
                //     // the event is tracked either way.
                //     val laterNode = holder.getNode() as? ConnectionOverviewAdapter.LaterNode
                //     if (laterNode != null) {
                //         val groupId = laterNode.groupId
                //         if (groupId != null) {
                //             viewModel.groupsState.groupLoaders[groupId]?.loadLater()
                //         }
                //     }
                //     Webbug.trackEvent("tripplanner-overview-later-pressed")
                // }
            }
            15 -> (target as ConnectionDetailsScreen).openTariffContent(
                argument as ExtContent,
            )
            16 -> {
                // lacks ConnectionOverviewFragment.updatePause of its version (the built fragment has none)
                // 16 -> {
                //     val fragment = target as ConnectionOverviewFragment
                //     val pauseSwitch = argument as SwitchMaterial
                //     // Runs the suspending update in the fragment's lifecycle scope, so it is cancelled
                //     // when the fragment is destroyed.
                //     fragment.lifecycleScope.launch { fragment.updatePause(pauseSwitch) }
                // }
            }
            17 -> {
                // lacks PreferredStationsList with its PreferredStationsAdapter (another version's, in no file)
                // 17 -> {
                //     val adapter = target as PreferredStationsList.PreferredStationsAdapter
                //     val holder = argument as PreferredStationsList.PreferredStationsAdapter.StationViewHolder
                //     // The adapter position can be -1 for a holder being removed and is passed on as
                //     // is.
                //     adapter.onItemClick?.invoke(holder.getAdapterPosition())
                // }
            }
            18 -> {
                // lacks ExportController, ExportResultHandler, ExportErrorHandler (another version's, in no file)
                // 18 -> (target as ExportController).export(
                //     (argument as Ref.BooleanRef).element,
                //     ExportResultHandler,
                //     ExportErrorHandler,
                // )
            }
            else -> {
                // Handles every kind not listed above.
                val item = target as DestinationScreen.LocationAdapter.Item
                val location = argument as SmartLocation
                FragmentUtils.showSmartLocationScreen(location, item.itemView.context)
            }
        }
    }
}
