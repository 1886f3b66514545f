package app.talnolor

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import com.google.android.material.snackbar.Snackbar

import de.talnolor.app.menu.TalnolorBottomNavigationProvider
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.GeoPoint
import de.talnolor.data.Journey
import de.talnolor.data.Location
import de.talnolor.data.Product
import de.talnolor.emergencycontact.storage.room.EmergencyContact
import de.talnolor.home.view.HomeModuleActiveConnectionView
import de.talnolor.home.view.HomeModuleConnectionRequestView
import de.talnolor.home.view.HomeModuleCustomerLinkView
import de.talnolor.home.view.HomeModuleEosTicketsView
import de.talnolor.home.view.HomeModuleFavoriteConnectionsView
import de.talnolor.home.view.HomeModuleMapView
import de.talnolor.home.view.HomeModuleNearbyDeparturesView
import de.talnolor.home.view.HomeModuleNearbyPoiView
import de.talnolor.home.view.HomeModuleOneFieldSearchView
import de.talnolor.home.view.HomeModulePlannedConnectionsView
import de.talnolor.home.view.HomeModuleRssTabsView
import de.talnolor.home.view.HomeModuleRssView
import de.talnolor.home.view.HomeModuleShortcutsView
import de.talnolor.home.view.HomeModuleSimpleSearchView
import de.talnolor.home.view.HomeModuleTakeMeView
import de.talnolor.home.view.HomeModuleTicketLinkListView
import de.talnolor.home.view.HomeModuleView
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.floorchooser.FloorChooserAdapter
import de.talnolor.maps.floorchooser.FloorChooserBottomSheetContent
import de.talnolor.maps.pojo.QuickSelectionGroup
import de.talnolor.maps.view.DefaultMapContent
import de.talnolor.maps.view.MobilityMapShortcutView
import de.talnolor.spf.R
import de.talnolor.ui.history.listener.ConnectionTakeMeThereItemListener
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ComplexToggleButton
import de.talnolor.ui.view.FavoriteAndDistanceView
import de.talnolor.utils.Text
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.isItTrue
import de.talnolor.utils.material.SnackbarUtils

/**
 * One Observer class serving many owners: type selects the branch, and each branch casts owner and
 * the emitted value to the types that branch expects. A mismatched owner or value type throws
 * ClassCastException when the first value arrives, not at construction.
 */
class SwitchingObserver2(
    val owner: Any,
    val type: Int,
) : Observer<Any?> {
    /**
     * Any type without its own branch, including negative or out-of-range values, falls to the
     * final else branch and is treated as a ConnectionDetailsScreen with a Boolean value.
     */
    override fun onChanged(o: Any?) {
        when (this.type) {
            0 -> {
                val owner: MainActivity = this.owner as MainActivity
                val loadingStatus: Boolean? = o as Boolean?
                val bottomNavProvider =
                    (
                        owner
                            .bottomNavigationProvider as? TalnolorBottomNavigationProvider
                    )
                // The entry title is only modified when the provider is a
                // TalnolorBottomNavigationProvider, but pending changes are applied on every emission
                // regardless.
                if (bottomNavProvider != null) {
                    bottomNavProvider.modifyEntry(
                        owner,
                        "ticket_shop",
                        if (loadingStatus == true) {
                            owner.getString(
                                R.string.haf_nav_title_active_tickets,
                            )
                        } else {
                            owner.getString(R.string.haf_nav_title_tickets)
                        },
                    )
                }
                owner.bottomNavigationProvider?.applyPendingChanges()
                Unit
            }
            1 -> {
                // lacks RouteDetailsViewModel (another version's, in no file)
                // val owner: RouteDetailsViewModel = this.owner as RouteDetailsViewModel
                // val rideId: String? = o as String?
                // owner.refresh()
                // // The emitted ride id is not read; any emission, including null, triggers a
                // // refresh.
                Unit
            }
            2 -> {
                // lacks RouteDetailsViewModel.DrawableState (another version's, in no file)
                // val owner = this.owner as RouteDetailsViewModel.DrawableState
                // val d: Drawable? = o as Drawable?
                // owner.hasDrawable = d != null
                // val contact: EmergencyContact? = owner.outer.contact
                // // The state counts as changed unless a contact exists and its drawable is equal to
                // // the new one. With no contact at all, every emission, even null, marks it
                // // changed.
                // owner.changed = !(contact != null && contact.drawable == d)
                // owner.refresh()
                Unit
            }
            3 -> {
                // lacks the home screen's module list of another version (HomeModuleConfig, ModuleTypes, ModuleItemClickListener, ActivityLocationHandler and the modules' members, in no file; the built HomeModuleAdapter lists the modules itself)
                // val owner = this.owner as HomeFragment
                // val configs: List<HomeModuleConfig> = o as List<HomeModuleConfig>
                // var title: Int = R.string.haf_nav_title_home
                // // The first config of type 6 switches the screen title to the planner title;
                // // otherwise the home title stays. An empty list keeps the home title.
                // val iter: Iterator<HomeModuleConfig?> = configs.iterator()
                // while (iter.hasNext()) {
                //     if (6 == (iter.next() as HomeModuleConfig).type) {
                //         title = R.string.haf_nav_title_planner
                //         break
                //     }
                // }
                // owner.setTitle(owner.getString(title))
                // val adapter: ModuleAdapter = owner.moduleAdapter
                // val moduleViews = ArrayList<HomeModuleView>()
                // // Views are rebuilt only when the config list differs from the one last applied.
                // // An equal list, even a new instance, leaves the existing module views and
                // // listeners in place, while the title above is still set on every emission.
                // if (configs != adapter.currentList) {
                //     val i: Iterator<HomeModuleConfig?> = configs.iterator()
                //     while (i.hasNext()) {
                //         // A null element in the list throws here.
                //         val config: HomeModuleConfig = i.next()!!
                //         // Module views are built in config order, so the list order becomes the
                //         // on-screen order. Types whose index matches no branch below are skipped
                //         // silently and produce no view.
                //         when (ModuleTypes.zeroBasedIndex(config.type)) {
                //             0 -> {
                //                 moduleViews.add(
                //                     HomeModuleTakeMeView(adapter.activity).also {
                //                         val activity = adapter.activity
                //                         val viewNavigation = adapter.viewNavigation
                //                         it.viewNavigation = viewNavigation
                //                         it.fragment = adapter.fragment
                //                         val takeMeThereView = it.takeMeThereView
                //                         // Without a take-me-there view the module is still added,
                //                         // just without item listeners.
                //                         if (takeMeThereView != null) {
                //                             val itemListener = ConnectionTakeMeThereItemListener(
                //                                 it.context,
                //                                 viewNavigation,
                //                                 it.fragment,
                //                                 2,
                //                             )
                //                             takeMeThereView.setListener(
                //                                 ModuleItemClickListener(1, it, itemListener),
                //                                 ActivityLocationHandler(activity),
                //                                 "homemodule",
                //                             )
                //                         }
                //                         it.caption = config.caption.get(adapter.activity)
                //                         it.moduleTrackingName = config.trackingName
                //                     },
                //                 )
                //             }

                //             1 -> {
                //                 moduleViews.add(
                //                     HomeModuleMapView(adapter.activity).also {
                //                         it.activity = adapter.activity
                //                         it.viewNavigation = adapter.viewNavigation
                //                         it.caption = config.caption.get(adapter.activity)
                //                         it.moduleTrackingName = config.trackingName
                //                     },
                //                 )
                //             }

                //             2 -> {
                //                 moduleViews.add(
                //                     HomeModuleCustomerLinkView(adapter.activity).also {
                //                         it.caption = config.caption.get(adapter.activity)
                //                         it.moduleTrackingName = config.trackingName
                //                     },
                //                 )
                //             }

                //             3 -> {
                //                 moduleViews.add(
                //                     HomeModuleNearbyDeparturesView(
                //                         adapter.activity,
                //                     ).also {
                //                         it.departuresSource = adapter.fragment
                //                         it.caption = config.caption.get(adapter.activity)
                //                         it.moduleTrackingName = config.trackingName
                //                     },
                //                 )
                //             }

                //             4 -> {
                //                 moduleViews.add(
                //                     HomeModuleFavoriteConnectionsView(
                //                         adapter.activity,
                //                     ).also {
                //                         it.fragment = adapter.fragment
                //                         it.viewNavigation = adapter.viewNavigation
                //                         it.caption = config.caption.get(adapter.activity)
                //                         it.moduleTrackingName = config.trackingName
                //                     },
                //                 )
                //             }

                //             5 -> {
                //                 moduleViews.add(
                //                     HomeModuleConnectionRequestView(
                //                         adapter.activity,
                //                     ).also {
                //                         it.caption = config.caption.get(adapter.activity)
                //                         it.moduleTrackingName = config.trackingName
                //                     },
                //                 )
                //             }

                //             6 -> {
                //                 moduleViews.add(
                //                     HomeModulePlannedConnectionsView(
                //                         adapter.activity,
                //                     ).also {
                //                         it.activity = adapter.activity
                //                         it.viewNavigation = adapter.viewNavigation
                //                         // The listener is created first and then registered, so
                //                         // the instance stored on the view is the same one that was
                //                         // registered.
                //                         it.historyListener = it.HistoryListener()
                //                         it.registerHistoryListener(it.historyListener)
                //                         it.caption = config.caption.get(adapter.activity)
                //                         it.moduleTrackingName = config.trackingName
                //                     },
                //                 )
                //             }

                //             7 -> {
                //                 moduleViews.add(
                //                     HomeModuleOneFieldSearchView(
                //                         adapter.activity,
                //                     ).also {
                //                         it.onSearchListener = adapter.searchHandler
                //                         it.caption = config.caption.get(adapter.activity)
                //                         it.moduleTrackingName = config.trackingName
                //                     },
                //                 )
                //             }

                //             8 -> {
                //                 moduleViews.add(
                //                     HomeModuleSimpleSearchView(
                //                         adapter.activity,
                //                     ).also {
                //                         it.viewNavigation = adapter.viewNavigation
                //                         it.fragment = adapter.fragment
                //                         it.caption = config.caption.get(adapter.activity)
                //                         it.moduleTrackingName = config.trackingName
                //                     },
                //                 )
                //             }

                //             9 -> {
                //                 moduleViews.add(
                //                     HomeModuleTicketLinkListView(adapter.activity).also {
                //                         it.activity = adapter.activity
                //                         it.caption = config.caption.get(adapter.activity)
                //                         it.moduleTrackingName = config.trackingName
                //                     },
                //                 )
                //             }

                //             10 -> {
                //                 moduleViews.add(
                //                     HomeModuleActiveConnectionView(adapter.activity).also {
                //                         it.caption = config.caption.get(adapter.activity)
                //                         it.moduleTrackingName = config.trackingName
                //                     },
                //                 )
                //             }

                //             11 -> {
                //                 moduleViews.add(
                //                     HomeModuleShortcutsView(adapter.activity).also {
                //                         // The shortcuts module gets no caption, unlike the other
                //                         // modules.
                //                         it.navigationHandler = MainNavigationHandler(adapter.activity)
                //                         it.moduleTrackingName = config.trackingName
                //                     },
                //                 )
                //             }

                //             12 -> {
                //                 moduleViews.add(
                //                     HomeModuleRssTabsView(adapter.activity).also {
                //                         it.fragment = adapter.fragment
                //                         // Tabs must be created before the tab host is set up,
                //                         // since setup runs against them.
                //                         it.tabs = it.createTabs()
                //                         it.setupTabHost()
                //                         it.caption = config.caption.get(adapter.activity)
                //                         it.moduleTrackingName = config.trackingName
                //                     },
                //                 )
                //             }

                //             13 -> {
                //                 moduleViews.add(
                //                     adapter.createModule(0).also {
                //                         it.moduleTrackingName = config.trackingName
                //                     },
                //                 )
                //             }

                //             14 -> {
                //                 moduleViews.add(
                //                     adapter.createModule(1).also {
                //                         it.moduleTrackingName = config.trackingName
                //                     },
                //                 )
                //             }

                //             15 -> {
                //                 moduleViews.add(
                //                     adapter.createModule(2).also {
                //                         it.moduleTrackingName = config.trackingName
                //                     },
                //                 )
                //             }

                //             16 -> {
                //                 moduleViews.add(
                //                     adapter.createModule(3).also {
                //                         it.moduleTrackingName = config.trackingName
                //                     },
                //                 )
                //             }

                //             17 -> {
                //                 moduleViews.add(
                //                     HomeModuleNearbyPoiView(adapter.activity).also {
                //                         it.caption = config.caption.get(adapter.activity)
                //                         it.moduleTrackingName = config.trackingName
                //                         it.activity = adapter.activity
                //                         it.viewNavigation = adapter.viewNavigation
                //                         it.poiListener = it.NearbyPoiListener()
                //                     },
                //                 )
                //             }

                //             18 -> {
                //                 moduleViews.add(
                //                     HomeModuleEosTicketsView(adapter.activity).also {
                //                         it.caption = config.caption.get(adapter.activity)
                //                         it.moduleTrackingName = config.trackingName
                //                     },
                //                 )
                //             }
                //         }
                //     }
                //     // Every new module view gets its own accessibility delegate before being
                //     // handed to the adapter.
                //     for (view in moduleViews) {
                //         view.rootView.accessibilityDelegate = AccessibilityFocusDelegate()
                //     }
                //     // The new list is recorded before the items are swapped, so the next emission
                //     // compares against it. Old items are cleared and replaced wholesale, not
                //     // diffed.
                //     adapter.currentList = configs
                //     adapter.items.clear()
                //     adapter.items.addAll(moduleViews)
                //     adapter.refreshItems()
                //     // Child fragments can only be attached while the fragment is added; otherwise
                //     // FragmentAttacher views stay unattached until a later rebuild.
                //     if (adapter.fragment.isAdded) {
                //         val fragmentManager: FragmentManager = adapter.fragment.childFragmentManager
                //         val lifecycleOwner: LifecycleOwner = adapter.fragment.viewLifecycleOwner
                //         for (view in moduleViews) {
                //             if (view is FragmentAttacher) {
                //                 view.attach(fragmentManager, lifecycleOwner)
                //             }
                //         }
                //     }
                //     // Visibility is only recomputed for a resumed fragment.
                //     if (adapter.fragment.isResumed) {
                //         adapter.updateVisibility()
                //     }
                // }
                Unit
            }
            4 -> {
                // lacks ConnectionListFragment2 (another version's, in no file)
                // val owner: ConnectionListFragment2 = this.owner as ConnectionListFragment2
                // val items: List<Any?> = o as List<Any?>
                // // The entries reference and the adapter contents are replaced together. No notify
                // // call is made here.
                // owner.entries = items
                // owner.adapter.items.clear()
                // owner.adapter.items.addAll(items)
                Unit
            }
            5 -> {
                val owner: HomeModuleRssView = this.owner as HomeModuleRssView
                val result: RssUpdateResult = o as RssUpdateResult
                // A no-op update only shows the progress indicator when errors are shown;
                // otherwise it falls through and hides progress.
                if (result is RssUpdateResult.RssUpdateNone && owner.showErrors) {
                    ViewUtils.setVisible(owner.contentView.findViewById<View?>(R.id.home_module_progress), true)
                } else {
                    owner.hideProgress()
                    if (result is RssUpdateResult.RssUpdateFinished) {
                        val channelLiveData: LiveData<ChannelWithItems>? = owner.channelLiveData
                        // If a live channel subscription already holds this channel, the finished
                        // update is ignored to avoid resubscribing.
                        if (channelLiveData != null && channelLiveData.hasObservers()) {
                            val current: ChannelWithItems? = channelLiveData.value
                            if (current != null && current.channel.id == owner.channelId) {
                                return
                            }
                        }
                        val finishedChannels: List<ChannelWithItems> = result.data
                        val iter: Iterator<ChannelWithItems> = finishedChannels.iterator()
                        while (iter
                                .hasNext()
                        ) {
                            val id: String? = iter.next().channel.id
                            // When this view's channel is among the finished ones, the error is
                            // cleared and the channel subscribed, and processing stops.
                            if (owner.channelId == id) {
                                owner.setErrorMessage(null)
                                owner.subscribeToChannel()
                                return
                            }
                        }
                        // Reaching here means the update finished without this channel, which is
                        // reported as a partial load failure. The content is cleared only when
                        // errors are shown.
                        owner.setErrorMessage(owner.context.getString(R.string.haf_error_rss_load_failed_partial))
                        owner.channelLiveData = null
                        if (owner.showErrors) {
                            owner.channelTitle = null
                            owner.adapter?.updateItems(null)
                            owner.updateCaption(null)
                        }
                        return
                    }
                    if (result is RssUpdateResult.RssUpdateError) {
                        // An error with a null channel id applies to every view; otherwise only to
                        // the view whose channel id matches.
                        val channelId: String? = owner.channelId
                        if ((
                                (
                                    channelId != null && channelId == result.channelId
                                ) ||
                                (
                                    result
                                        .channelId == null
                                )
                            )
                        ) {
                            owner.setErrorMessage(result.message.toString())
                            owner.channelLiveData = null
                            if (owner.showErrors) {
                                owner.channelTitle = null
                                owner.adapter?.updateItems(null)
                                owner.updateCaption(null)
                            }
                        }
                    }
                }
                Unit
            }
            6 -> {
                val owner: LocationInfoFragment = this.owner as LocationInfoFragment
                val metro: Boolean? = o as Boolean?
                val itemAdapter: ProductAdapter = owner.productAdapter!!
                // A null value is treated as not condensed.
                itemAdapter.condensed = isItTrue(metro)
                itemAdapter.update()
                Unit
            }
            7 -> {
                val owner: StationTableRequestFragment = this.owner as StationTableRequestFragment
                val text: String? = o as String?
                owner.optionsComplexButton?.setSummaryText(text)
                Unit
            }
            8 -> {
                val owner: FavoriteAndDistanceView = this.owner as FavoriteAndDistanceView
                val loc: GeoPoint? = o as GeoPoint?
                owner.setCurrentLocation(loc)
                Unit
            }
            9 -> {
                // lacks FooterItem.update (another version's station board footer, in no file)
                // val owner: FooterItem = this.owner as FooterItem
                // val selectionReset: Boolean? = o as Boolean?
                // owner.update()
                Unit
            }
            10 -> {
                val owner: MapViewModel = this.owner as MapViewModel
                val favorites: List<Any?>? = o as List<Any?>?
                owner.updateLayers()
                Unit
            }
            11 -> {
                // lacks FloorLevel (another version's, in no file)
                // val owner: FloorChooserBottomSheetContent = this.owner as FloorChooserBottomSheetContent
                // val floor: FloorLevel? = o as FloorLevel?
                // val adapter: FloorChooserAdapter = owner.entryAdapter!!
                // // The selected floor is read from the floor model rather than from the emitted
                // // value, so both must agree.
                // adapter.selectedFloor = owner.floorModel.currentFloor.value
                // adapter.notifyDataSetChanged()
                Unit
            }
            12 -> {
                // lacks HistoryFlyout (another version's, in no file)
                // val owner: HistoryFlyout = this.owner as HistoryFlyout
                // val message: SnackbarMessage? = o as SnackbarMessage?
                // if (message != null) {
                //     // Throws if the history view value is null or is not a View.
                //     val view: View = owner.connectionHistoryView.value as View
                //     val snackbar = SnackbarUtils.createSnackbar(
                //         view,
                //         message.text,
                //         message.duration,
                //     ).setAction(
                //         message.actionText,
                //         message.actionListener,
                //     )
                //     val callback: Snackbar.Callback? = message.callback
                //     if (callback != null) {
                //         snackbar.addCallback(callback)
                //     }
                //     snackbar.show()
                // }
                Unit
            }
            13 -> {
                // lacks the quick walk's map controller with VisibilityAnimatorListener (another version's, in no file; the tree's MapCameraController is another class)
                // val owner: MapCameraController = this.owner as MapCameraController
                // val event: CameraEvent = o as CameraEvent
                // val newCenter = event.center
                // // Events without a center leave the overlay untouched.
                // if (newCenter != null) {
                //     val hasMoved: Boolean = newCenter.let {
                //         // At the same zoom, a move counts only when latitude or longitude changes
                //         // by more than 50 E6 units, which is 0.00005 degrees, from the last
                //         // center. With no last center it counts as not moved. Any zoom change
                //         // counts as a move.
                //         if (event.zoom == owner.lastZoom) {
                //             val const50 = 50
                //             val lastGeoPoint = owner.lastCenter
                //             lastGeoPoint != null &&
                //                 (
                //                     (
                //                         Math.abs(it.latitudeE6 - lastGeoPoint.latitudeE6) > const50
                //                     ) ||
                //                         (Math.abs(it.longitudeE6 - lastGeoPoint.longitudeE6) > const50)
                //                 )
                //         } else {
                //             true
                //         }
                //     }
                //     owner.overlayView()
                //         ?.animate()
                //         ?.alpha(if (hasMoved) 1F else 0F)
                //         ?.setListener(VisibilityAnimatorListener(hasMoved, owner))
                //         ?.start()
                // }
                Unit
            }
            14 -> {
                // lacks ListProducerScope (another version's, in no file)
                // val owner: ListProducerScope = this.owner as ListProducerScope
                // val value: List<Any?> = o as List<Any?>
                // // trySend does not suspend; if the channel cannot accept the value, the result is
                // // dropped and not retried.
                // owner.trySend(value)
                Unit
            }
            15 -> {
                val owner: DefaultMapContent = this.owner as DefaultMapContent
                val drawerEnabled: Boolean = o as Boolean
                if (drawerEnabled) {
                    // The side drawer action is delayed by 300 ms after enabling; disabling posts
                    // nothing and cancels nothing.
                    owner.sideDrawerButton.postDelayed(
                        ActionRunnable(
                            owner,
                            13,
                        ),
                        300L,
                    )
                }
                Unit
            }
            16 -> {
                // lacks MobilityMapShortcutView's viewModel, toggleListener, setButtonDescription, QuickFilterClickListener and QuickSelectionGroup.imageKey (another version's, in no file)
                // val owner = this.owner as MobilityMapShortcutView
                // val state = o as MobilityMapState
                // if (owner.viewModel.mapConfiguration.value?.mobilityMapConfiguration?.enabled == true) {
                //     // When the buttons already exist, they are matched to shortcut groups by
                //     // position, so the group order and the shortcut flags must stay the same as
                //     // when the buttons were inflated.
                //     if (owner.childCount > 0) {
                //         var it = 0
                //         val integer = state.featureGroups.iterator()
                //         while (integer.hasNext()) {
                //             val group = integer.next()
                //             val child = owner.getChildAt(it)
                //             // The counter advances only for shortcut groups that have a toggle
                //             // button, so non-shortcut groups do not consume a child slot.
                //             if (group.shortcut && child is ComplexToggleButton) {
                //                 val button = child as ComplexToggleButton
                //                 // Buttons are only rebound when the group instance changed, by
                //                 // identity rather than equality.
                //                 if ((child.getTag() as QuickSelectionGroup?) !== group) {
                //                     child.setTag(group)
                //                     owner.setButtonDescription(button, if (group.talkbackKey != null) group.talkbackKey else group.nameKey, group.isGroupEnabled())
                //                     // The listener is detached while setting the checked state so
                //                     // that the programmatic change does not fire the toggle
                //                     // listener.
                //                     child.setOnCheckedChangeListener(null)
                //                     child.setChecked(group.isGroupEnabled())
                //                     child.setOnCheckedChangeListener(owner.toggleListener)
                //                 }
                //                 ++it
                //             }
                //         }
                //     } else {
                //         val inflater = LayoutInflater.from(owner.getContext())
                //         val groupIterator = state.featureGroups.iterator()
                //         while (groupIterator.hasNext()) {
                //             val group = groupIterator.next()
                //             if (group.shortcut) {
                //                 val button = inflater.inflate(de.talnolor.android.map.R.layout.haf_view_mobilitymap_shortcut_button, owner, false) as ComplexToggleButton
                //                 button.setTag(group)
                //                 button.setChecked(group.isGroupEnabled())
                //                 button.setOnCheckedChangeListener(owner.toggleListener)
                //                 button.setOnClickListener(MobilityMapShortcutView.QuickFilterClickListener())
                //                 val textKey = group.nameKey
                //                 // String and drawable resources are looked up by name at runtime;
                //                 // 0 means not found, which clears the text and leaves the default
                //                 // image.
                //                 val textRes = if (textKey != null) owner.getContext().getResources().getIdentifier(textKey, "string", owner.getContext().getApplicationInfo().packageName) else 0
                //                 if (textRes != 0) {
                //                     button.setText(textRes)
                //                 } else {
                //                     button.setText(null as CharSequence?)
                //                 }
                //                 val drawableKey = group.imageKey
                //                 val drawableRes = if (drawableKey != null) owner.getContext().getResources().getIdentifier(drawableKey, "drawable", owner.getContext().getApplicationInfo().packageName) else 0
                //                 if (drawableRes != 0) {
                //                     button.setImageResource(drawableRes)
                //                 }
                //                 owner.setButtonDescription(button, if (group.talkbackKey != null) group.talkbackKey else group.nameKey, group.isGroupEnabled())
                //                 owner.addView(button)
                //             }
                //         }
                //         // With no shortcut groups the view is hidden (8 is View.GONE) and is never
                //         // made visible again here.
                //         if (owner.childCount <= 0) {
                //             owner.setVisibility(8)
                //         }
                //     }
                // }
                Unit
            }
            17 -> {
                val owner: OnboardingPageItem = this.owner as OnboardingPageItem
                val text: Text? = o as Text?
                UiUtils.showToast(owner.context, text!!.get(owner.context))
                Unit
            }
            18 -> {
                // lacks EmergencyContactFragment.presenter (another version's onboarding page, in no file)
                // val owner: EmergencyContactFragment = this.owner as EmergencyContactFragment
                // val contacts: List<EmergencyContact?>? = o as List<EmergencyContact?>?
                // if (contacts != null && contacts.size > 0) {
                //     owner.presenter.setContact((contacts[0]))
                // } else {
                //     owner.presenter.setContact(null)
                // }
                Unit
            }
            19 -> {
                val owner: MediatorLiveData<Boolean?> = this.owner as MediatorLiveData<Boolean?>
                val locationProvided: Boolean? = o as Boolean?
                owner.value = locationProvided
                Unit
            }
            20 -> {
                // lacks BookingDetailsFragment3 (another version's, in no file)
                // val owner: BookingDetailsFragment3 = this.owner as BookingDetailsFragment3
                // o as Unit
                // UiUtils.showToast(owner.context, owner.resources.getString(R.string.haf_xbook_error_operation), Toast.LENGTH_LONG)
                Unit
            }
            21 -> {
                // lacks SearchController (another version's, in no file)
                // val owner: SearchController = this.owner as SearchController
                // o as Unit
                // UiUtils.showToast(owner.context, owner.resources.getString(R.string.haf_xbook_error_operation), Toast.LENGTH_LONG)
                Unit
            }
            22 -> {
                val owner: TaxiBookingRequestFragment = this.owner as TaxiBookingRequestFragment
                // The value is a string resource id, resolved when the dialog is built.
                val message: Int = o as Int
                AlertDialog
                    .Builder(owner.requireContext())
                    .setMessage(owner.requireContext().getString(message))
                    .setNeutralButton(R.string.haf_ok, DialogClickListener4(3))
                    .create()
                    .show()
                Unit
            }
            23 -> {
                // lacks OfflineHintFragment (another version's, in no file)
                // val owner: OfflineHintFragment = this.owner as OfflineHintFragment
                // o as Unit
                // UiUtils.showToast(owner.context, R.string.haf_offline_fallback_hint)
                Unit
            }
            24 -> {
                // lacks DragDropListFragment (another version's, in no file)
                // val owner: DragDropListFragment<*> = this.owner as DragDropListFragment<*>
                // val newCurrentLocation: Location? = o as Location?
                // val adapter = owner.adapter!!
                // val oldCurrentLocation: Location? = adapter.currentLocation
                // adapter.currentLocation = newCurrentLocation
                // // When a current location existed both before and after, only the first row is
                // // refreshed; gaining or losing it changes the row set, so the whole list is
                // // refreshed.
                // if (oldCurrentLocation != null && newCurrentLocation != null) {
                //     adapter.notifyItemChanged(0)
                // } else {
                //     adapter.notifyDataSetChanged()
                // }
                Unit
            }
            25 -> {
                // lacks HistoryFragment (another version's, in no file)
                // val owner: HistoryFragment = this.owner as HistoryFragment
                // val history: List<Any?>? = o as List<Any?>?
                // owner.historyAdapter.submitList(history)
                Unit
            }
            26 -> {
                val owner: TextView = this.owner as TextView
                val line: Product? = o as Journey?
                if (line != null) {
                    owner.setText(line.name)
                }
                Unit
            }
            27 -> {
                // lacks PushHistoryFragment.handler, BannerVisibilityRunnable (another version's, in no file)
                // val owner: PushHistoryFragment = this.owner as PushHistoryFragment
                // val isDeleting: Boolean? = o as Boolean?
                // owner.handler.post(BannerVisibilityRunnable(owner, 1, isDeleting == true))
                Unit
            }
            28 -> {
                val owner: PushMessageListFragment = this.owner as PushMessageListFragment
                val monitorSubscription: MonitorSubscription? = o as MonitorSubscription?
                if (monitorSubscription != null) {
                    val scopeName = FragmentUtils.getDefaultScopeName(owner)
                    owner.navigator = PushMessageNavigator(monitorSubscription, FragmentUtils.getNavigation(owner), scopeName)
                    val editViewModel: PushEditViewModel = FragmentUtils.scopedViewModels(owner.requireActivity(), owner, scopeName)[PushEditViewModel::class.java]
                    editViewModel.showAbo(monitorSubscription, false)
                    // The edit action is added unless the subscription is a connection push and
                    // the config hides single push options.
                    if (monitorSubscription !is ConnectionPushAbo ||
                        !AppMainConfig.instance.getBoolean("PUSH_HIDE_SINGLE_PUSH_OPTIONS", false)
                    ) {
                        owner.addSimpleMenuAction(
                            R.string.haf_text_push_edit,
                            0,
                            0,
                        ) { owner.navigator.enter(monitorSubscription) }
                    }
                } else {
                    // A null subscription posts dispatch action 19 to the handler.
                    owner.view?.post(DispatchRunnable3(owner, 19))
                }
                Unit
            }
            else -> {
                // lacks ConnectionDetailsScreen.updateViewForm (another version's, in no file)
                // val owner: ConnectionDetailsScreen = this.owner as ConnectionDetailsScreen
                // val viewFormChanged: Boolean = o as Boolean
                // owner.updateViewForm(viewFormChanged)
                Unit
            }
        }
    }
}
