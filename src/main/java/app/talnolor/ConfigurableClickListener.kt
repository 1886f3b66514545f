package app.talnolor

import android.os.Bundle
import android.view.View

import de.talnolor.android.R
import de.talnolor.app.menu.navigationactions.Home
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.data.request.connection.groups.ConnectionSortMode
import de.talnolor.home.view.HomeModulePlannedConnectionsView
import de.talnolor.maps.floorchooser.FloorChooserAdapter
import de.talnolor.tariff.TariffEntryView
import de.talnolor.tracking.Webbug
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ConnectionSortButtonsLayout
import de.talnolor.ui.view.ConnectionView

import java.util.Locale

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * One click listener shared by many screens; actionId picks the branch, and target and data must
 * be of the types that branch casts to, or the click throws ClassCastException.
 */
class ConfigurableClickListener(private val actionId: Int, private val target: Any?, private val data: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {
            ACTION_OPENMAP -> {
                val viewHolder = target as HomeModulePlannedConnectionsView.PageLayout
                val connection = data as Connection?
                viewHolder.view.trackPressed()
                val activity = viewHolder.view.activity

                // open offline connection details
                val detailsBundle = Bundle()
                // Marks the details screen as showing an offline connection before the fragment is
                // pushed.
                detailsBundle.putBoolean("de.talnolor.arguments.details.forOfflineconnection", true)
                // starts connection details
                val detailsFragment = ConnectionDetailsScreen()
                detailsFragment.arguments = detailsBundle
                // The selected connection is only set when both the activity and the connection
                // exist; the details screen is pushed either way.
                if (activity != null && connection != null) {
                    ConnectionOverviewViewModel.create(activity, detailsFragment).setSelectedConnection(connection, null)
                }
                viewHolder.view.historyItems?.navigate(detailsFragment, Home, 7)
            }

            ACTION_OPENLOCATION -> {
                val viewHolder = target as LocationInfoFragment
                val tariff = data as TariffEntry?
                viewHolder.openLocationAction(tariff, "tariffcontent-bar-pressed")
            }

            ACTION_STARTDEPARTURESDATAPROVIDER -> {
                // lacks DeparturesScreen (another version's, in no file)
                // val screen = target as DeparturesScreen
                // val params = data as StationBoardQuery
                // screen.dataProvider.submit(params)
            }
            CLICK_ACTION_FLOOR ->{
                val entryHolder = target as FloorChooserAdapter.SelectionListener?
                val floor = data as DataView?
                entryHolder?.onFloorSelected(floor)
            }
            CLICK_ACTION_RESULTLIST_ITEM -> {
                // lacks KidsNavigatePagerAdapter, ResultListItem (left out)
                // val pagerAdapter = target as KidsNavigatePagerAdapter
                // val viewModel = data as ResultListItem
                // pagerAdapter.listener?.onItemChanged(viewModel)
            }
            CLICK_ACTION_TARIFF_ENTRY -> {
                val entryView = target as TariffEntryView
                val tariffClickListener = data as TariffEntryView.TariffClickListener
                entryView.tariff?.tariff?.let {
                    tariffClickListener.onTariffClick(it, "tariff-selected")
                }
            }
            CLICK_ACTION_FLOORMAP -> {
                // lacks MapLayerState (another version's, in no file)
                // val floorListener = target as MapLayerState.Callback
                // val location = data as SmartLocation
                // floorListener.callback.onLocationPicked(location.location)
            }
            DIALOG_SELECT_DESTINATION -> {
                val dialogHolder = target as DialogHolder
                // Resuming the continuation hands the choice back to the suspended caller;
                // resuming it twice would throw, so each listener instance should fire only once.
                @Suppress("UNCHECKED_CAST")
                val continuation = data as Continuation<DialogChoice>
                dialogHolder.dialog?.dismiss()
                continuation.resumeWith(Result.success(DialogChoice.SMART_DIALOG_CURRENT_DESTINATION))
            }
            ACTION_SETTINGS_SAVE -> {
                val viewModel: PushEditViewModel = target as PushEditViewModel
                val settingsFragment = data as PushChannelsFragment
                viewModel.applyToAbo()
                FragmentUtils.getNavigation(settingsFragment).navigateUp()
            }
            ACTION_DETAILS_SAVE -> {
                val viewModel: PushEditViewModel = target as PushEditViewModel
                val detailsFragment = data as MonitorFlagsFragment
                viewModel.applyToAbo()
                FragmentUtils.getNavigation(detailsFragment).navigateUp()
            }

            ACTION_TOGGLEEXPAND -> {
                // lacks ConnectionDetailsPresenter.GroupHolder, GroupItem and ConnectionOverviewViewModel.setGroupExpanded (another version's, in no file)
                // val vh = target as ConnectionDetailsPresenter.GroupHolder
                // val viewModel: ConnectionOverviewViewModel = data as ConnectionOverviewViewModel
                // // Clicks on holders that are not bound to a group item are ignored.
                // val item = vh.currentItem as? ConnectionDetailsPresenter.GroupItem ?: return
                // val expand = !item.expanded
                // // The icon shows the state being switched to: collapse when now expanding.
                // vh.expandButton.setImageResource(if (expand) R.drawable.haf_connection_collapse else R.drawable.haf_connection_expand)
                // val groupId = item.groupId
                // if (groupId != null) {
                //     // Passes the toggled state, which equals expand.
                //     viewModel.setGroupExpanded(groupId, !item.expanded)
                // }
            }
            CLICK_ACTION_SAVE_HISTORY -> {
                val saveClickListener = target as ConnectionDetailsScreen.SaveClickListener
                val connection = data as Connection
                History.add(StoredConnection(connection), saveClickListener.screen.savedTime)
                saveClickListener.screen.quickActions!!.setSaveButtonState(true)
            }
            CLICK_ACTION_EXPORT_DIALOG -> {
                // lacks ExportDialog, ExportSuccessCallback, ExportErrorCallback (another version's, in no file)
                // val exportDialog = target as ExportDialog
                // // The BooleanRef is read at click time, so changes made after the listener was
                // // built still take effect.
                // val isConnectionExport = data as Ref.BooleanRef
                // exportDialog.export(isConnectionExport.element, ExportSuccessCallback, ExportErrorCallback)
            }
            CLICK_ACTION_EXPORTDIALOGFRAGMENT_SHOWRADIUSDIALOG ->{
                // lacks ExportDialogFragment, ExportDialog (another version's, in no file)
                // val dialogFragment = target as ExportDialogFragment
                // val view = data as View
                // dialogFragment.dismiss()
                // // The current dialog is dismissed before a new export dialog with the same
                // // location and options is shown.
                // ExportDialog(view.context, null, dialogFragment.location, dialogFragment.exportOptions).dialog?.show()
            }
            ACTION_SELECT_SORT_MODE_BUTTON -> {
                val holder = target as ConnectionSortButtonsLayout.SortModeAdapter.SortModeViewHolder
                val sortModeItem = data as ConnectionSortMode
                holder.adapter.viewModel.setSortType(sortModeItem.type)
                Webbug.trackEvent("tripplanner-overview-sortmode-used",
                    Webbug.Param("type", sortModeItem.type.name.lowercase(Locale.ROOT).replace("_", "-")))
            }
            ACTION_VIEW_CONNECTION -> {
                // lacks the connection row's tariff listener (a ViewHolderListener with onTariffClick, another version's, in no file; the tree's ViewHolderListener is the flyout's reachability listener)
                // val connectionViewHolder = target as ConnectionView
                // val listener = data as ViewHolderListener?
                // if (listener != null) {
                //     connectionViewHolder.tariff?.let { tariff ->
                //         listener.onTariffClick(tariff)
                //     }
                // }
            }
            else -> {
                // Fallback for any unlisted actionId, so unknown ids are treated as permission
                // item clicks.
                val permissionAdapter = target as PermissionAdapter
                val buttonModel = data as PermissionItem
                if (permissionAdapter.onItemClick != null) {
                    permissionAdapter.onItemClick?.invoke(buttonModel)
                }
            }
        }
    }

    companion object {
        val ACTION_OPENMAP = 0
        val ACTION_OPENLOCATION = 1
        val ACTION_STARTDEPARTURESDATAPROVIDER = 2
        val CLICK_ACTION_FLOOR = 3
        val CLICK_ACTION_RESULTLIST_ITEM = 4
        val CLICK_ACTION_TARIFF_ENTRY = 5
        val CLICK_ACTION_FLOORMAP = 6
        val DIALOG_SELECT_DESTINATION = 7
        val ACTION_SETTINGS_SAVE = 8
        val ACTION_DETAILS_SAVE = 9
        val ACTION_TOGGLEEXPAND = 10
        val CLICK_ACTION_SAVE_HISTORY = 11
        val CLICK_ACTION_EXPORT_DIALOG = 12
        val CLICK_ACTION_EXPORTDIALOGFRAGMENT_SHOWRADIUSDIALOG = 13
        val ACTION_SELECT_SORT_MODE_BUTTON = 14
        val ACTION_VIEW_CONNECTION = 15
    }

}
