package app.talnolor

import android.text.TextUtils
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import de.talnolor.app.MainConfig
import de.talnolor.data.MatchingJourney
import de.talnolor.maps.floorchooser.FloorChooserBottomSheetContent
import de.talnolor.maps.view.DefaultMapContent
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.view.ConnectionOverviewHeaderView
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.material.SnackbarUtils
import java.util.Collections

/**
 * Shared observer whose reaction to a changed value is selected by [id].
 */
class LiveDataObserver(@JvmField val target: Any, @JvmField val id: Int): Observer<Any?> {
    /**
     * The target and arg casts depend on id, so a mismatched pair throws ClassCastException. Any
     * id not listed, not just 28, falls to the last branch and expects a JourneyDetailsScreen.
     */
    override fun onChanged(arg: Any?) {
        when (id) {
            0 -> {
                // lacks RouteDetailsViewModel (another version's, in no file)
                // val viewModel = target as RouteDetailsViewModel

                // viewModel.refreshState()
            }

            1 -> {
                // lacks RouteDetailsViewModel.Entry (another version's, in no file)
                // val entry = target as RouteDetailsViewModel.Entry
                // val phoneNumber = arg as String
                // entry.normalizedNumber = RouteDetailsViewModel.normalizeNumber(phoneNumber)
                // // The raw entered number is compared with the contact's stored number, not the
                // // normalized one. An entry without a contact counts as changed.
                // entry.isChanged = entry.owner.contact?.phoneNumber != phoneNumber
                // entry.notifyChanged()
            }

            2 -> {
                val activity = target as EmergencyHelpActivity
                val newContacts = arg as List<*>

                val adapter = activity.adapter
                adapter.contacts = ArrayList(newContacts.filterIsInstance<de.talnolor.emergencycontact.storage.room.EmergencyContact>())
                adapter.notifyDataSetChanged()
            }

            3 -> {
                // lacks MapOverviewFragment (another version's, in no file)
                // val fragment = target as MapOverviewFragment

                // val mapViewModel = fragment.getMapViewModel()
                // mapViewModel.clearSelection()
                // mapViewModel.zoomToBoundingBox()
            }

            4 -> {
                val adapter = target as HomeScreenEditorAdapter
                val newHiddenItems = arg as List<*>

                // hiddenItems is refilled in place, so the adapter keeps the same list instance.
                adapter.hiddenItems.clear()
                adapter.hiddenItems.addAll(newHiddenItems.filterIsInstance<HomeModule>())
            }

            5 -> {
                val fragment = target as StationTableFragment
                // A null count is treated as zero, which also hides the product filter.
                val productCount = arg as Int? ?: 0

                fragment.productFilterBar!!.setAvailableProducts(productCount, ProductFilterRepository.Source.STB_RESULT)
                fragment.overviewOptions!!.setProductFilterVisibilty(fragment.useOverlayProductFilter && productCount > 0)
                fragment.overviewOptions!!.setAvailableProducts(productCount)
            }

            6 -> {
                // lacks the LocationInfoFragment of another version (its headerAdapter.setLocation/rebuild, headerView, networkMapsView, tariffModel, TariffFactory.getTariffs, LoadResult; in no file)
                // val fragment = target as LocationInfoFragment
                // val viewModel = arg as LocationViewModel

                // fragment.location = viewModel.location
                // val location = fragment.location

                // fragment.headerAdapter.setLocation(location)
                // fragment.headerAdapter.rebuild()
                // ViewUtils.setVisible(fragment.headerView, fragment.headerAdapter.itemCount() > 0)

                // val productAdapter = fragment.productAdapter
                // val currentLocation = fragment.location
                // // Location, products and refresh change together under the adapter's lock. Without
                // // a location the product list is emptied.
                // synchronized(productAdapter) {
                //     productAdapter.location = currentLocation
                //     if (currentLocation != null) {
                //         productAdapter.products = ProductFilterRepository.getProducts(productAdapter.context, ProductFilterRepository.Source.LOCATION_INFO, currentLocation)
                //     } else {
                //         productAdapter.products = Collections.emptyList()
                //     }
                //     productAdapter.refresh()
                // }

                // val maps = NetworkMapManager.findNetworkMaps(fragment.requireContext(), null, fragment.location.stationNumber.toString())
                // fragment.mapsAdapter.networkItems = maps
                // fragment.mapsAdapter.refresh()
                // ViewUtils.setVisible(fragment.networkMapsView, maps.size > 0)

                // fragment.mapViewModel?.let {
                //     fragment.setMapLocation(it)
                // }

                // val tariffs = TariffFactory.getTariffs(fragment.requireContext(), fragment.location.tariff, true, null)
                // fragment.tariffModel.tariffs.postValue(LoadResult(tariffs, null))

                // // Products are shown only for type 1 locations, and only while the config flag
                // // allows it. The flag defaults to true when absent.
                // val productsEnabled = fragment.location.type == 1 &&
                //         MainConfig.instance.getBoolean("LOCATIONINFO_SHOW_PROCUCTS", true)
                // ViewUtils.setVisible(fragment.productsContainer, productsEnabled)
            }

            7 -> {
                val fragment = target as StationTableRequestFragment
                val summary = arg as String

                fragment.optionsDescription?.setDescriptionText(summary)
            }

            8 -> {
                val listView = target as CustomListView
                val customListAdapter = arg as CustomListAdapter

                listView.adapter = customListAdapter
            }

            9 -> {
                // lacks FooterItem.update (another version's, in no file)
                // val view = target as FooterItem

                // view.update()
            }

            10 -> {
                val sheet = target as FloorChooserBottomSheetContent
                val floors = arg as List<*>?
                val adapter = sheet.entryAdapter

                if (adapter != null) {
                    // A null list clears the floors. If no adapter exists yet, nothing happens.
                    if (floors == null) {
                        adapter.floors = mutableListOf()
                        adapter.notifyDataSetChanged()
                    } else {
                        // A copy is reversed, so floors show in reverse observed order and the
                        // source list is left untouched.
                        val reversed = ArrayList(floors.filterIsInstance<DataView>())
                        reversed.reverse()

                        sheet.entryAdapter.floors = reversed
                        sheet.entryAdapter.notifyDataSetChanged()
                    }
                }
            }

            11 -> {
                val flyout = target as TrainFlyout
                val cameraFollowMode = arg as CameraFollowMode
                val recenterButton = flyout.recenterButton
                val progressBar = flyout.progressBar
                val recenterLayout = flyout.recenterLayout

                // Does nothing until all three views exist.
                if (recenterButton == null || progressBar == null || recenterLayout == null) return

                // Only FREE mode shows the recenter controls. Every other mode restores the
                // default icon and hides both the layout and the progress bar.
                if (cameraFollowMode == CameraFollowMode.FREE) {
                    recenterLayout.visibility = View.VISIBLE
                } else {
                    recenterButton.setIcon(flyout.defaultIcon)
                    recenterLayout.visibility = View.GONE
                    progressBar.visibility = View.GONE
                }
            }

            12 -> {
                // lacks ConnectionMonitor, RecyclerItem, ConnectionEntry (another version's, in no file)
                // val monitor = target as ConnectionMonitor
                // val data = arg as RecyclerItem?
                // val map = monitor.map
                // val entry = map.mapDataStates.value as ConnectionEntry?
                // val foundConnection = if (data == null) null else monitor.connections[data.id] as Connection?

                // if (foundConnection != null) {
                //     val previousConnection = if (entry != null) entry.content.connection else null
                //     // The previously drawn connection is removed before the found one is added.
                //     map.removeFromMapSimple(previousConnection)
                //     map.addToMap(foundConnection)
                // } else if (entry != null) {
                //     // Without a known connection, the earlier listener and its refresh job are
                //     // dropped before a new refresh starts, so only one listener stays registered.
                //     monitor.listener?.let {
                //         monitor.refresher.removeListener(it)
                //         monitor.refresher.job.cancel()
                //     }

                //     val listener = monitor.Listener(data?.id)
                //     monitor.listener = listener

                //     monitor.refresher.addListener(listener)
                //     monitor.refresher.launchRefresh(entry.content.connection as Connection, null, data)
                // }

                // // The selection is updated in every case, including null data.
                // monitor.updateSelection(data)
            }

            13 -> {
                // lacks DefaultMapContent.liveMapButtons, mapModeButton, hasLiveMapButtons (the map's live map buttons, in no file)
                // val mapContent = target as DefaultMapContent
                // val hasCustomTracks = arg as Boolean

                // mapContent.liveMapButtons = hasCustomTracks
                // // The mode button stays visible while either flag is true.
                // ViewUtils.setVisible(mapContent.mapModeButton, hasCustomTracks || mapContent.hasLiveMapButtons)
            }

            14 -> {
                // Back handling is enabled only while entries are on the back stack; a null count
                // counts as empty.
                val callback = target as OnBackPressedCallback
                val backStackEntryCount = arg as Int?
                callback.isEnabled = backStackEntryCount != null && backStackEntryCount > 0
            }

            15 -> {
                // lacks DialEditFragment (another version's, in no file)
                // val fragment = target as DialEditFragment
                // val avatar = arg as Avatar?
                // when {
                //     // A null avatar leaves the adapter unchanged.
                //     avatar != null -> {
                //         val adapter = fragment.adapter
                //         adapter.avatar = avatar.picture
                //         adapter.notifyDataSetChanged()
                //     }
                // }
            }

            16 -> {
                // lacks OfflineHintFragment (another version's, in no file)
                // val fragment = target as OfflineHintFragment
                // val data = arg as MatchingJourney

                // val configInstant = AppMainConfig.instance.getBoolean("TRAINSEARCH_INSTANT_DETAILS", true)
                // if (configInstant) fragment.showJourney(data, true)
            }

            17 -> {
                // lacks DragDropListFragment, CallbackAdapterUpdateCallback (another version's, in no file)
                // val fragment = target as DragDropListFragment
                // val list = arg as List<*>?
                // val dropAdapter = fragment.adapter

                // // The diff must be computed before the items are replaced, because the callback
                // // reads the adapter's current items. A null list empties the adapter.
                // val result = DiffUtil.calculateDiff(
                //     DragAndDropHistoryAdapter.HistoryDiffCallback(dropAdapter.items, list)
                // )
                // dropAdapter.items.clear()
                // if (list != null) {
                //     dropAdapter.items.addAll(list)
                // }
                // result.dispatchUpdatesTo(CallbackAdapterUpdateCallback(dropAdapter, dropAdapter))
            }

            18 -> {
                // lacks HistoryFragment, SnackbarMessage (another version's, in no file)
                // val fragment = target as HistoryFragment
                // val snackbarData = arg as SnackbarMessage?

                // if (snackbarData != null) {
                //     val view = fragment.requireActivity().findViewById<View>(android.R.id.content)
                //     val snackbar = SnackbarUtils.createSnackbar(view, snackbarData.text, snackbarData.duration)
                //     snackbar.j(snackbarData.actionText, snackbarData.actionListener)
                //     val callback = snackbarData.callback
                //     if (callback != null) {
                //         if (snackbar.l == null) {
                //             snackbar.l = ArrayList()
                //         }
                //         snackbar.l.add(callback)
                //     }
                //     snackbar.l()
                // }
            }

            19 -> {
                val viewModel = target as HistoryListViewModel<*>
                viewModel.buildList()
            }

            20 -> {
                // lacks FavoritesFragment (another version's, in no file)
                // val fragment = target as FavoritesFragment
                // val filterText = arg as CharSequence?
                // if (!TextUtils.isEmpty(filterText)) {
                //     val runnable = RunnableDispatcher(18, fragment, filterText)
                //     fragment.contentView.post(runnable)
                // }
            }

            21 -> {
                // lacks AboListAdapter (another version's, in no file)
                // val adapter = target as AboListAdapter
                // val aboList = arg as List<*>
                // // An unmodifiable view of the list is submitted.
                // adapter.submitList(java.util.Collections.unmodifiableList(aboList))
            }

            22 -> {
                // lacks ConnectionDetailsPresenter's PresenterUpdate, trip, view, updateView and TripUpdateLambda (another version's, in no file)
                // val presenter = target as ConnectionDetailsPresenter
                // val data = arg as PresenterUpdate

                // presenter.trip = data.trip
                // presenter.view?.let { v -> ConnectionDetailsPresenter.updateView(v, TripUpdateLambda(presenter)) }
            }

            23 -> {
                // lacks ConnectionDetailsRunnable (another version's, in no file)
                // val screen = target as ConnectionDetailsScreen
                // val loaded = arg as Boolean
                // AppUtils.runOnUiThread(ConnectionDetailsRunnable(screen, 2, loaded))
            }

            24 -> {
                val header = target as ConnectionOverviewHeaderView
                val requestParams = arg as ConnectionRequestParams
                header.setData(requestParams)
            }

            25 -> {
                val screen = target as ConnectionRequestScreen

                screen.viewModel.refresh()
            }

            26 -> {
                val dialog = target as FavoriteLocationDialog
                dialog.dismiss()
            }

            27 -> {
                val fragment = target as JourneyDetailsFragment
                fragment.refreshDisabled = arg as Boolean? == true
                fragment.refreshDetails()
            }

            else -> {
                // Covers id 28 and every id not matched above.
                val screen = target as JourneyDetailsScreen
                val visible = arg as Boolean
                screen.directionView?.let {
                    ViewUtils.setVisible(it.directionView, visible)
                }
            }
        }
    }
}
