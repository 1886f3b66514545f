package app.talnolor

import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat

import de.talnolor.app.MainConfig
import de.talnolor.tracking.Webbug
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.view.HorizontalSwipeLayout
import de.talnolor.ui.view.ProductLineView
import de.talnolor.utils.AppUtils


/**
 * Runs one of several deferred UI actions, selected by [action], on [target].
 */
class DispatchRunnable3(@JvmField val target: Any, @JvmField val action: Int) : Runnable {
	override fun run() {
		when (this.action) {
			0 -> {
				// dropped: the library's private ContentLoadingProgressBar runnable (androidx internals)
				// ContentLoadingProgressBar.c(this.target as ContentLoadingProgressBar)
			}

			1 -> {
				// Outside library mode the app lifecycle is told the app is closing before the
				// activity finishes.
				val main_activity: MainActivity = this.target as MainActivity
				if (!AppUtils.isLibrary()) {
					AppLifecycle.instance.onAppClosed(main_activity)
				}

				main_activity.finish()
			}

			2 -> {
				// lacks DispatchObserver, DrawerEntryHolder.drawerData (another version's, in no file)
				// val drawer_entry_holder: DrawerEntryHolder = this.target as DrawerEntryHolder
				// drawer_entry_holder.drawerData.observeForever(DispatchObserver(drawer_entry_holder, 0))
			}

			3 -> {
				// lacks ShareData, DelayedShareTask (another version's, in no file)
				// val activity: AppCompatActivity = this.target as AppCompatActivity
				// val share_data = ShareData(activity)
				// DelayedShareTask(activity, share_data.params).execute()
			}

			4 -> {
				// lacks MapOverviewFragment (another version's, in no file)
				// val map_overview_fragment: MapOverviewFragment = this.target as MapOverviewFragment
				// val detail_view: View? = map_overview_fragment.detailView
				// if (detail_view != null) {
				// 	detail_view.setVisibility(View.GONE)
				// }

				// // The detail fragment is removed before the list is shown again and detailsShown
				// // is cleared, so updateList runs with the list state.
				// val detail_fragment = map_overview_fragment.detailFragment
				// if (detail_fragment != null) {
				// 	val fragment_manager = map_overview_fragment.getChildFragmentManager()
				// 	val fragment_transaction = fragment_manager.beginTransaction()
				// 	fragment_transaction.remove(detail_fragment)
				// 	fragment_transaction.commit()
				// }

				// val list_view: View? = map_overview_fragment.listView
				// if (list_view != null) {
				// 	list_view.setVisibility(View.VISIBLE)
				// }

				// map_overview_fragment.detailsShown = false
				// map_overview_fragment.updateList()
				// Webbug.trackScreen(map_overview_fragment.requireActivity(), "events-main-list")
			}

			5 -> {
				// dropped: GoogleMapComponent (a DUP of HaconMapComponent, left out)
				// GoogleMapComponent.runDeferredUpdate(this.target as GoogleMapComponent)
			}

			6 -> {
				// lacks HaconMapComponent.runDeferredUpdate (another version's; the built component runs its queued updates itself)
				// HaconMapComponent.runDeferredUpdate(this.target as HaconMapComponent)
			}

			7 -> {
				// lacks FavoriteStationsList's page lists and filter (visibleItems, filterMask, stations, items, geoPosition, pageOptions, pageExtras), UpdateFilterTask (another version's, in no file)
				// val favorite_stations_list: FavoriteStationsList = this.target as FavoriteStationsList
				// favorite_stations_list.visibleItems.clear()
				// // A negative filter mask rebuilds the page list from the stored favorite stations
				// // instead of filtering the existing pages.
				// if (favorite_stations_list.filterMask >= 0) {
				// 	var i = 0
				// 	while (i < favorite_stations_list.stations.size) {
				// 		val location: Location = favorite_stations_list.stations.get(i)
				// 		val filter_mask: Int = favorite_stations_list.filterMask
				// 		// A filter mask of zero admits every station; a positive mask admits
				// 		// stations sharing at least one product bit, e.g. mask 6 admits a station
				// 		// with product mask 2 but not one with mask 8.
				// 		if (filter_mask == 0 || filter_mask > 0 && (location.getProductMask() and favorite_stations_list.filterMask) != 0) {
				// 			// Pages exist only for indices below items.size, so a matching station
				// 			// without a page is counted as neither visible nor skipped.
				// 			if (favorite_stations_list.items.size > i) {
				// 				val location_departures_page_fragment = favorite_stations_list.items.get(i) as LocationDeparturesPageFragment
				// 				val current_mask: Int = favorite_stations_list.filterMask
				// 				synchronized(location_departures_page_fragment) {
				// 					AppUtils.runOnUiThread(UpdateFilterTask(current_mask, 1, location_departures_page_fragment))
				// 				}

				// 				// With insertAtTop each later page goes before the earlier ones,
				// 				// so the shown order is the reverse of the station order.
				// 				if (favorite_stations_list.insertAtTop) {
				// 					favorite_stations_list.visibleItems.add(0, location_departures_page_fragment)
				// 				} else {
				// 					favorite_stations_list.visibleItems.add(location_departures_page_fragment)
				// 				}
				// 			}

				// 			// At most 15 pages are shown; the loop stops once that many have been
				// 			// collected.
				// 			if (favorite_stations_list.visibleItems.size >= 15) {
				// 				break
				// 			}
				// 		}
				// 		i++
				// 	}
				// } else {
				// 	val favorite_stations = LocationUtils.getFavoriteStations()
				// 	val geo_position = favorite_stations_list.geoPosition
				// 	// Without a known position the favorites keep their stored order, so the first
				// 	// 15 are taken as they come.
				// 	if (geo_position != null) {
				// 		Collections.sort(favorite_stations, LocationUtils.DistanceComparator(geo_position))
				// 	}

				// 	// Caps the newly built pages at 15, matching the limit in the filtered branch;
				// 	// an empty favorites list leaves no pages.
				// 	val k: Int = Math.min(15, favorite_stations.size)
				// 	var i1 = 0
				// 	while (i1 < k) {
				// 		val location_departures_page_fragment1 = LocationDeparturesPageFragment.newInstance(favorite_stations.get(i1) as Location, favorite_stations_list.pageOptions, favorite_stations_list.pageExtras)
				// 		synchronized(location_departures_page_fragment1) {
				// 			AppUtils.runOnUiThread(UpdateFilterTask(0, 1, location_departures_page_fragment1))
				// 		}

				// 		if (favorite_stations_list.insertAtTop) {
				// 			favorite_stations_list.visibleItems.add(0, location_departures_page_fragment1)
				// 		} else {
				// 			favorite_stations_list.visibleItems.add(location_departures_page_fragment1)
				// 		}
				// 		i1++
				// 	}
				// }

				// // Runs after visibleItems has been rebuilt in both branches, so the adapter sees
				// // the final list.
				// favorite_stations_list.notifyDataSetChanged()
			}

			8 -> {
				// lacks ConnectionListFragment2 (another version's, in no file)
				// val home_screen: HomeScreen = this.target as HomeScreen
				// FragmentUtils.getNavigation(home_screen).navigateTo(ConnectionListFragment2(), 7)
			}

			9 -> {
				// lacks ConnectionListFragment2 (another version's, in no file)
				// val connection_list_fragment: ConnectionListFragment2 = this.target as ConnectionListFragment2
				// connection_list_fragment.setFinished(true)
				// FragmentUtils.getNavigation(connection_list_fragment).goBack()
			}

			10 -> {
				// lacks LineStatusLineView (left out, location part; it waits for this dispatcher: restore when it comes in)
				// val line_status_line_view: LineStatusLineView = this.target as LineStatusLineView
				// val product_resource_provider: ProductResourceProvider = ProductResourceProvider(line_status_line_view.getContext(), line_status_line_view.product)
				// if (!line_status_line_view.compact) {
				// 	if (line_status_line_view.locationProductIcon != null) {
				// 		line_status_line_view.locationProductIcon.setImageDrawable(product_resource_provider.getDrawable())
				// 	}
				// }

				// if (line_status_line_view.locationProductIcon != null) {
				// 	// Compact mode hides the icon but keeps its space, so the row layout does not
				// 	// shift.
				// 	line_status_line_view.locationProductIcon.setVisibility(if (line_status_line_view.compact) 4 else View.VISIBLE)
				// }

				// if (line_status_line_view.nameSignet != null) {
				// 	line_status_line_view.nameSignet.setProductAndVisibility(line_status_line_view.product)
				// }

				// if (line_status_line_view.percentageText != null) {
				// 	val statistics = line_status_line_view.product.statistics
				// 	val percentage_label: String? = statistics?.percentageLabel
				// 	// The percentage badge is shown only when both a style and a non-empty label
				// 	// exist; otherwise the text view is removed from layout.
				// 	if (statistics != null && statistics.percentageStyle != null && percentage_label != null && !percentage_label.isEmpty()) {
				// 		// The unknown-percentage string and color are fallbacks only; the guard
				// 		// above already ensures a label and style are present.
				// 		var string: String = line_status_line_view.getContext().getString(R.string.haf_location_line_percentage_unknown)
				// 		val label_statistics = line_status_line_view.product.statistics
				// 		if (label_statistics != null) {
				// 			val label: String? = label_statistics.percentageLabel
				// 			if (label != null) {
				// 				string = label
				// 			}
				// 		}
				// 		line_status_line_view.percentageText.setText(string)

				// 		val background = line_status_line_view.percentageText.getBackground()
				// 		var color: Int = ContextCompat.getColor(line_status_line_view.getContext(), R.color.haf_line_status_percentage_unknown)
				// 		val background_statistics = line_status_line_view.product.statistics
				// 		if (background_statistics != null) {
				// 			val styled_product_icon = background_statistics.percentageStyle
				// 			if (styled_product_icon != null) {
				// 				color = styled_product_icon.backgroundColor
				// 			}
				// 		}
				// 		// SRC_ATOP tints the existing background shape with the style color while
				// 		// keeping its outline.
				// 		background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)

				// 		var text_color: Int = ContextCompat.getColor(line_status_line_view.getContext(), R.color.haf_line_status_percentage_unknown)
				// 		val text_statistics = line_status_line_view.product.statistics
				// 		if (text_statistics != null) {
				// 			val styled_product_icon = text_statistics.percentageStyle
				// 			if (styled_product_icon != null) {
				// 				text_color = styled_product_icon.textColor
				// 			}
				// 		}
				// 		line_status_line_view.percentageText.setTextColor(text_color)
				// 	} else {
				// 		line_status_line_view.percentageText.setVisibility(8)
				// 	}
				// }

				// if (line_status_line_view.himCountText != null) {
				// 	val statistics1 = line_status_line_view.product.statistics
				// 	var boolean1 = false
				// 	// The disruption count needs both a style and a non-empty label; without them
				// 	// the view stays in layout but invisible.
				// 	if (statistics1 != null && statistics1.himStyle != null) {
				// 		val him_label: String? = statistics1.himLabel
				// 		if (him_label != null && !him_label.isEmpty()) {
				// 			boolean1 = true
				// 		}
				// 	}

				// 	if (boolean1) {
				// 		val himStyle = line_status_line_view.product.statistics.himStyle
				// 		if (himStyle != null) {
				// 			line_status_line_view.himCountText.getBackground().setColorFilter(himStyle.backgroundColor, PorterDuff.Mode.SRC_ATOP)
				// 			line_status_line_view.himCountText.setTextColor(himStyle.textColor)
				// 		}

				// 		line_status_line_view.himCountText.setText(line_status_line_view.product.statistics.himLabel)
				// 	} else {
				// 		line_status_line_view.himCountText.setVisibility(4)
				// 	}
				// }
			}

			11 -> {
				val station_table_request_fragment: StationTableRequestFragment = this.target as StationTableRequestFragment
				// The request screen's requestFactory (DataProvider.STATION_TABLE) is the store of Scope.Default.
				val station_board_fragment = StationBoardFragment.newInstance(RequestOptionsViewModel.Scope.Default, null, null)
				FragmentUtils.getNavigation(station_table_request_fragment).navigateTo(station_board_fragment, 7)
			}

			12 -> {
				// lacks StationTableListFragment (another version's, in no file)
				// (this.target as StationTableListFragment).refresh()
			}

			13 -> NetworkMapService.finishCurrentMap(this.target as NetworkMapService, true)

			14 -> {
				// lacks the Google MapCameraController (left out, OTHER)
				// (this.target as MapCameraController).updateCamera()
			}

			15 -> {
				// lacks ActiveConnectionHandler.id (another version's, in no file)
				// PushUtils.showMissingDataMessage((this.target as ActiveConnectionHandler).id, true)
			}

			16 -> {
				// lacks NavigationMapFragment.detailsButton/getNavigationModel, ConnectionDetailsBuilder (another version's, in no file)
				// val navigation_map_fragment: NavigationMapFragment = this.target as NavigationMapFragment
				// // The button is disabled first so a repeated tap cannot start a second navigation.
				// navigation_map_fragment.detailsButton.setEnabled(false)
				// // When the details action is configured to act as back, the map returns to the
				// // previous screen instead of opening a new details screen.
				// if (navigation_map_fragment.requireArguments().getBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK")) {
				// 	FragmentUtils.getNavigation(navigation_map_fragment).goBack()
				// } else {
				// 	val connection = navigation_map_fragment.getNavigationModel().connection
				// 	val requestParams = navigation_map_fragment.getNavigationModel().requestParams
				// 	// With no connection in the navigation model nothing is opened, and the button
				// 	// stays disabled.
				// 	if (connection != null) {
				// 		val navigation = FragmentUtils.getNavigation(navigation_map_fragment)
				// 		val activity = navigation_map_fragment.requireActivity()
				// 		val bundle: Bundle = Bundle()
				// 		if (requestParams != null) {
				// 			putRequestParams(bundle, "de.talnolor.arguments.details.requestParams", requestParams)
				// 		}

				// 		// Tells the opened details screen that its map action should go back,
				// 		// pairing with the flag read above.
				// 		bundle.putBoolean("de.talnolor.arguments.details.mapActionAsBack", true)
				// 		val connection_details_screen1: ConnectionDetailsScreen = ConnectionDetailsScreen()
				// 		connection_details_screen1.setArguments(bundle)
				// 		ConnectionDetailsBuilder.create(activity, connection_details_screen1).setSelectedConnection(connection, null)

				// 		navigation.navigateToWithOptions(connection_details_screen1, null, 7)
				// 	}
				// }
			}

			17 -> (this.target as TariffSearchTask).listener.onError(SearchInputError.INPUT_INCOMPLETE_TARGET)

			18 -> {
				// lacks FavoritesFragment (another version's, in no file)
				// val favorites_fragment: FavoritesFragment = this.target as FavoritesFragment
				// FragmentUtils.getNavigation(favorites_fragment).navigateTo(HistoryFragment(), 7)
			}

			19 -> FragmentUtils.getNavigation(this.target as PushMessageListFragment).goBack()

			20 -> {
				// lacks UiDispatchListener.owner's PushSubscribeScreen members progressDialog (private there), viewModel.monitorFlags and MonitorFlagsHelper.showFlags (another version's push subscribe screen, in no file; nothing calls UiDispatchListener)
				// val ui_dispatch_listener: UiDispatchListener = this.target as UiDispatchListener
				// ui_dispatch_listener.owner.progressDialog.dismiss()
				// // Flags are shown only while the fragment is attached, since requireActivity would
				// // throw otherwise.
				// if (ui_dispatch_listener.owner.isAdded()) {
				// 	MonitorFlagsHelper.showFlags(ui_dispatch_listener.owner.requireActivity().findViewById<View>(de.talnolor.android.R.id.content_frame), ui_dispatch_listener.owner.viewModel.monitorFlags)
				// }
				// val owner = ui_dispatch_listener.owner
				// FragmentUtils.getNavigation(owner).goBack()
				// val requestKey: String? = ui_dispatch_listener.owner.subscriptionTrigger
				// // Listeners registered under the subscription trigger are notified with an empty
				// // result after the screen is left.
				// if (requestKey != null) {
				// 	FragmentResultManager.dispatchResult(requestKey, Bundle())
				// }
			}

			21 -> {
				val connection_request_screen: ConnectionRequestScreen = this.target as ConnectionRequestScreen
				val request_model = connection_request_screen.presenter.requestHolder
				// Clearing the selected options profile applies only when profile support is
				// configured.
				if (MainConfig.instance.getBoolean("CONN_OPTIONS_PROFILES", false)) {
					Repositories.getProfileRepository().setActiveProfile(null)
				}
				// Replaces the request parameters with an empty set, resetting the screen's input.
				request_model.update(ConnectionRequestParams(null, null, null))
				// lacks ConnectionRequestScreen.backOnReset (another version's, in no file)
				// if (connection_request_screen.backOnReset) {
				// 	connection_request_screen.handleBackAction()
				// }
			}

			22 -> {
				val horizontal_swipe_layout: HorizontalSwipeLayout = this.target as HorizontalSwipeLayout
				// Bounds are recomputed before settling so the center position uses the current
				// layout size.
				horizontal_swipe_layout.updateRects()
				horizontal_swipe_layout.settleToCenter()
			}

			23 -> {
				val product_line_view: ProductLineView = this.target as ProductLineView
				if (product_line_view.previewMapScreen != null) {
					val activity = product_line_view.getAppCompatActivity()
					// The popup is removed only while the activity and its fragment manager are
					// alive; commitAllowingStateLoss lets this run after state has been saved.
					if (!activity.isFinishing() && !activity.isDestroyed()) {
						val supportFragmentManager = product_line_view.getAppCompatActivity().getSupportFragmentManager()
						if (!supportFragmentManager.isDestroyed()) {
							supportFragmentManager.beginTransaction().disallowAddToBackStack().remove(product_line_view.previewMapScreen!!)
								.commitAllowingStateLoss()
						}
					}
				}
			}

			else -> {
				// Any action number not listed above treats the target as a view to focus and open
				// the keyboard for.
				val view: View = this.target as View
				// Clearing focus first makes requestFocus take effect even if the view already had
				// focus.
				view.clearFocus()
				view.requestFocus()
				val context = view.getContext()
				val input_method_manager: InputMethodManager? = ContextCompat.getSystemService(context, InputMethodManager::class.java)
				if (input_method_manager != null) {
					// The flag value 1 asks for the keyboard as an explicit request.
					input_method_manager.showSoftInput(view, 1)
				}
			}
		}
	}
}
