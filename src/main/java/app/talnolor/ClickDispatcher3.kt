package app.talnolor

import android.animation.ValueAnimator
import android.app.PendingIntent
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import de.talnolor.app.menu.navigationactions.MyTrain
import de.talnolor.home.view.HomeModuleSimpleSearchView
import de.talnolor.maps.component.BearingUpdateMode
import de.talnolor.positioning.BearingProvider
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.spf.R
import de.talnolor.ticketing.Ticket
import de.talnolor.tracking.Webbug
import de.talnolor.ui.takemethere.view.TakeMeThereItemView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.TrackingUtils

import kotlinx.coroutines.launch

/**
 * Shared click listener; [type] selects which action is run on [target].
 */
class ClickDispatcher3(val target: Any, val type: Int) : View.OnClickListener {
    /**
     * Runs the action selected by type; any value not listed falls through to the take-me-there
     * item branch, so target must be of the type that branch casts to.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // lacks EmergencyContactItem, EmergencyContactClickHandler, EmergencySmsCallback (another version's, in no file; the tree's set is ClickHandler 2's ContactDialog/EmergencyContactItemListener)
                // val item = target as EmergencyContactItem
                // val listener = item.listener
                // if (listener != null) {
                //     val emergencyContact = item.contact.getPhoneNumber()

                //     val rpListenerGetter = listener as EmergencyContactClickHandler
                //     // The SMS is sent only when both the item listener and the view callback are
                //     // set; otherwise the click does nothing.
                //     val responseListenerOrNull = rpListenerGetter.view.callback
                //     if (responseListenerOrNull != null) {
                //         val se = responseListenerOrNull as EmergencySmsCallback
                //         // A null message value becomes an empty string, so an SMS with empty text
                //         // can still be sent.
                //         val message =
                //             if (se.activity.viewModel.message.value != null) se.activity.viewModel.message.value.toString() else ""
                //         // sendSMS returning false is taken to mean no SMS app could handle it,
                //         // which is the error shown to the user.
                //         if (!AppUtils.sendSMS(
                //                 se.activity,
                //                 message,
                //                 emergencyContact
                //             )
                //         ) {
                //             se.showError(R.string.haf_emergency_no_sms_app)
                //         }
                //     }
                // }
            }

            1 -> {
                // lacks SelectionView (another version's, in no file)
                // (target as SelectionView).select(null)
            }

            2 -> {
                // the events list's date button (the tree's DateChooser in place of DatepickerDialog
                // and ForwardingCallback 6): a picked date goes to the view model
                val fragment = target as EventsListFragment
                Webbug.trackEvent("datepicker-opened")
                val viewModel = fragment.eventsViewModel
                DateChooser(fragment.requireContext(), { date ->
                    viewModel.date.value = date
                    viewModel.viewModelScope.launch { SetDateCoroutine(viewModel, date)() }
                }, viewModel.date.value).show()
            }

            3 -> {
                val homeModuleView = target as HomeModuleSimpleSearchView
                AppUtils.openSystemPermissionSettingsForApp(homeModuleView.context)
            }

            4 -> {
                // the plan-trip button of the map planner's history flyout
                val fragment = target as ConnectionHistoryFlyout
                fragment.onPickDestination.invoke()
            }

            5 -> {
                // lacks the quick walk's follow mode: MapCameraController.followCurrentPositionHandler (FollowCurrentPositionHandler OTHER), CameraAnimationListener, PositionMarkerStyle (in no file)
                // val controller = target as MapCameraController
                // Webbug.trackEvent("mapflyout-quickwalk-followmode-enabled")
                // LiveDataExtensions.trigger(controller.flyoutViewModel.followModeRequested)
                // val handler = controller.followCurrentPositionHandler
                // // Only the switch into follow mode does setup; clicking while already following
                // // changes nothing.
                // if (!handler.isFollowing) {
                //     handler.followRequested = true
                //     handler.isFollowing = true
                //     handler.onFollowModeChanged.invoke(true)
                //     // The last location is cleared so the first fix after the new request is
                //     // treated as fresh rather than compared with a stale one.
                //     handler.lastLocation = null
                //     val mapViewModel = handler.mapViewModel
                //     // Focus is removed so the camera follows the user's position instead of the
                //     // previously focused location.
                //     mapViewModel.setFocusedLocation(null)
                //     LocationServiceFactory.getLocationService(handler.context).requestLocation(handler.locationListener)
                //     LiveDataExtensions.update(mapViewModel.bearingUpdateMode, BearingUpdateMode.ACTIVE_COMPASS)
                //     BearingProvider.getInstance(handler.context).registerListener(handler.bearingListener, null, -1L)
                //     BearingProvider.getInstance(handler.context).addAccuracyListener(handler.accuracyListener)
                //     val animationTarget = handler.animationTarget
                //     // The camera animation runs only when an animation target is set; follow mode
                //     // is enabled either way.
                //     if (animationTarget != null) {
                //         val animator = ValueAnimator.ofFloat(handler.animationFrom, handler.animationTo)
                //         animator.duration = handler.animationDuration
                //         animator.addUpdateListener(CameraAnimationListener(1, handler.mapViewModel, animationTarget))
                //         animator.start()
                //     }
                //     // Optional custom marker for the current position in quick walk mode
                //     if (MapConfig.instance.getBoolean("QUICK_WALK_CUSTOM_POSITION_MARKER", true)) {
                //         LiveDataExtensions.update(
                //             mapViewModel.positionMarkerStyle,
                //             PositionMarkerStyle(
                //                 de.talnolor.android.map.R.drawable.haf_qwd_currpos,
                //                 de.talnolor.android.map.R.color.haf_map_qwd_accuracy_tint,
                //             )
                //         )
                //     }
                // }
            }

            6 -> {
                // lacks ModeSelectionListener and the train position modes (viewModel.trainPositionModes, getModeName; another version's, in no file): MobilityMapSettingsFragment hides that button
                // val fragment = target as MobilityMapSettingsFragment
                // val productState = fragment.viewModel.trainPositionModes.value
                // // No dialog appears until the train position modes have loaded.
                // if (productState != null) {
                //     val modes = productState.getModes()
                //     // Entries keep the order of modes, so the chosen index maps straight back to
                //     // modes[i] in the selection listener.
                //     val entries = Array(modes.size) { i ->
                //         fragment.getModeName(modes[i])
                //     }
                //     val builder = AlertDialog.Builder(fragment.requireContext())
                //     builder.setTitle(de.talnolor.android.map.R.string.haf_livemap_trainposmode_title)
                //     builder.setItems(entries, ModeSelectionListener(1, productState, fragment))
                //     builder.create().show()
                // }
            }

            7 -> {
                // lacks CloseableDialogFragment (another version's, in no file)
                // val popUpWindow = target as CloseableDialogFragment
                // popUpWindow.dismiss()
            }

            8 -> {
                // lacks AvatarEditFragment (left out) and its picturePicker
                // val fragment = target as AvatarEditFragment
                // fragment.picturePicker.show(fragment.childFragmentManager, fragment)
            }

            9 -> {
                // lacks KidsNavigatePagerAdapter (left out)
                // val adapter = target as KidsNavigatePagerAdapter
                // val listener = adapter.listener
                // if (listener != null) listener.onPrevious()
            }

            10 -> {
                val f = target as Function0<*>
                f.invoke()
            }

            11 -> {
                // lacks KidsAppOverviewScreen.getViewModel().searchModel and ActionListener (another version's, in no file)
                // val screen = target as KidsAppOverviewScreen
                // val vm = screen.getViewModel()
                // // Without request parameters the picker starts from CalendarDate(0), and departure
                // // mode is off unless isDeparture is explicitly true.
                // val params =
                //     vm.searchModel.requestParams.value?.date ?: CalendarDate(0)
                // val dialog = DateTimePickerDialog(
                //     screen.requireActivity(),
                //     ActionListener(screen, 16),
                //     params,
                //     vm.searchModel.requestParams.value?.isDeparture == true,
                // )
                // dialog.show()
            }

            12 -> {
                // lacks CompactOptionView (another version's, in no file)
                // val pvh = target as CompactOptionView
                // pvh.listener?.onOptionClicked()
            }

            13 -> {
                // lacks OptionView (another version's, in no file)
                // val vvh = target as OptionView
                // vvh.listener?.onOptionClicked()
            }

            14 -> {
                // lacks EmobilEndRideFragment.endRideMessage and DialogClickDispatcher (another version's, in no file); the built end-ride screen ends the ride on its button
                // val fragment = target as EmobilEndRideFragment
                // val context = fragment.context
                // if (context != null) {
                //     AlertDialog.Builder(context).setTitle(R.string.haf_xbook_emobil_end_ride_dialog_title)
                //         .setMessage(fragment.endRideMessage)
                //         .setPositiveButton(
                //             R.string.haf_xbook_emobil_end_ride_dialog_positive,
                //             DialogClickDispatcher(fragment, 2),
                //         )
                //         .create().show()
                // }
            }

            15 -> {
                // lacks MapFragment (another version's, in no file)
                // (target as MapFragment).getViewModel().onActionClicked()
            }

            16 -> {
                // lacks the web ticket list's TicketViewHolder of another version (the built one is private, its Ticket without status/errorURL) and WebViewFragment (in no file)
                // val holder = target as TicketListAdapter.TicketViewHolder
                // val ticket = holder.adapter.getTicket(holder.layoutPosition)
                // // Expired tickets, and positions with no ticket, ignore the click.
                // if (ticket != null && !ticket.isExpired) {
                //     // ERROR and UNKNOWN count as handled here and never reach the fetchers; an
                //     // ERROR ticket without an error URL does nothing.
                //     val handled = when (ticket.status) {
                //         Ticket.State.ERROR -> {
                //             if (ticket.errorURL != null) {
                //                 var status = ticket.httpStatus.toString()
                //                 val optionalStatusCodes = AppConfig.instance.getString(
                //                     "TICKETING_WEB_ERROR_STATUS",
                //                     "",
                //                 )
                //                 val url = ticket.errorURL
                //                 url?.let {
                //                     // Every occurrence of the configured placeholder in the error
                //                     // URL is replaced with the HTTP status, e.g. with placeholder
                //                     // "{code}" and status 404, "e?s={code}" becomes "e?s=404".
                //                     val params = url.replace(optionalStatusCodes, status)
                //                     val webViewParams =
                //                         WebViewFragment.create(params, "", "", null, null, false)
                //                     holder.adapter.navigator.pushScreen(
                //                         webViewParams,
                //                         null,
                //                         7,
                //                     )
                //                 }
                //             }
                //             true
                //         }

                //         Ticket.State.UNKNOWN -> true
                //         else -> false
                //     }
                //     if (!handled) {
                //         val screen = holder.adapter.activity

                //         // The first fetcher that can fetch the ticket shows it and the return ends
                //         // onClick; a ticket that no fetcher accepts does nothing.
                //         TicketFetchers.fetchers.forEach {
                //             if (it.canFetch(ticket)) {
                //                 it.showTicket(screen, ticket)
                //                 return
                //             }
                //         }
                //     }
                // }
            }

            17 -> {
                // lacks TrainSearchRequestFragment's ignoreDate and dateCheckBox (another version's)
                // val fragment = target as TrainSearchRequestFragment
                // // The checkbox means "use the date", so the stored flag is its inverse.
                // fragment.requestParams.ignoreDate = !fragment.dateCheckBox.isChecked
                // fragment.updateViews()
            }

            18 -> {
                // lacks DatepickerDialog with its option check box (in no file)
                // val checkbox = target as DatepickerDialog
                // val cb = checkbox.optionCheckBox
                // // The shared listener reacts only to clicks on the checkbox or its label.
                // if (view == cb || view == checkbox.optionLabel) {
                //     checkbox.optionChecked = cb.isChecked
                // }
            }

            19 -> {
                val historyRepository = (target as HistoryListViewModel<*>).repository
                historyRepository.restoreDeletedItem()
            }

            20 -> {
                // lacks NewsFeedOverviewAdapter (another version's, in no file)
                // val holder = target as NewsFeedOverviewAdapter.ChannelViewHolder
                // val id = holder.feedItem.channel?.id
                // // Channels without an id are neither tracked nor opened.
                // if (id != null) {
                //     Webbug.trackEvent("newsfeed-overview-feed-selected", Webbug.Param("feed", id))
                //     val screen = NewsFeedScreen()
                //     val bundle = Bundle()
                //     bundle.putString("NewsFeedScreen.EXTRA_CHANNEL_ID", id)
                //     screen.arguments = bundle
                //     holder.navigator.showScreen(screen, 7)
                // }
            }

            21 -> {
                val holder = target as TreeRecyclerAdapter.NodeViewHolder
                // Nodes that are not list items are ignored.
                @Suppress("UNCHECKED_CAST")
                val item = (holder.getNode() as? ListItemModel<Any?>) ?: return
                item.callback?.onClick(item.value)
            }

            22 -> {
                // lacks ExpandableSection (another version's, in no file)
                // (target as ExpandableSection).toggleHandler.toggle()
            }

            23 -> {
                // lacks the ProgressDialogFragment of another version (pushHandler, subscriptionSource), PushRequestHandler (in no file), ProgressDialogResultHandler (OTHER)
                // val fragment = target as ProgressDialogFragment

                // // The push handler is made lazily and kept on the fragment for later clicks.
                // if (fragment.pushHandler == null) {
                //     fragment.pushHandler = PushRequestHandler(fragment.requireContext(), fragment)
                // }

                // // Without a subscription nothing runs, and nothing is tracked.
                // val uri = fragment.subscriptionSource.getSubscription() ?: return
                // val progressDialog = ProgressDialog(fragment.requireContext())
                // progressDialog.setOnCancelListener(CancelDispatcher(fragment, 2))
                // fragment.pushHandler.execute(
                //     uri.getId(),
                //     ProgressDialogResultHandler(fragment, progressDialog),
                // )
                // TrackingUtils.trackPushEvent(4, uri)
            }

            24 -> {
                // lacks MessagesFragment (another version's, in no file)
                // val viewHolder = target as MessagesFragment
                // viewHolder.lifecycleScope.launch {
                //     viewHolder.completeMessages()
                // }
            }

            25 -> {
                // lacks TrainInfoFragment, NavigationUtils (another version's, in no file)
                // val screen = target as TrainInfoFragment
                // NavigationUtils.myTrainJourney = screen.journey
                // if (AppConfig.instance.getBoolean("TRAININFO_TAKE_AS_MY_TRAIN_SETS_START", false)) {
                //     screen.takeAsStart()
                // } else {
                //     NavigationUtils.getNavigation(screen).clearStack()
                //     val navigation = NavigationUtils.getNavigation(screen)
                //     val journey = screen.journey
                //     val detailsScreen = JourneyDetailsScreen()
                //     val bundle = Bundle()
                //     bundle.putString(
                //         "de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_JOURNEY",
                //         GsonFactory.serializeJourney(journey),
                //     )
                //     detailsScreen.arguments = bundle
                //     navigation.navigate(detailsScreen, MyTrain.INSTANCE, 12)
                // }
            }

            26 -> {
                // lacks CloseableDialog (another version's, in no file)
                // (target as CloseableDialog).dismiss()
            }

            27 -> {
                // lacks ShortcutFragment (another version's, in no file)
                // val fragment = target as ShortcutFragment

                // // On launchers that cannot pin shortcuts no shortcut is made, but the screen is
                // // still left through handleBackAction.
                // if (ShortcutManagerCompat.isRequestPinShortcutSupported(fragment.requireContext())) {
                //     fragment.shortcutData.useCurrentTime = fragment.currentTimeCheckBox.isChecked
                //     fragment.shortcutData.useCurrentPosition = fragment.currentPositionCheckBox.isChecked

                //     // The current time in milliseconds is the shortcut id, so each request makes a
                //     // new id instead of replacing an earlier shortcut.
                //     val shortcut = ShortcutInfoCompat
                //         .Builder(fragment.requireContext(), "" + CalendarDate().getTimeInMillis())
                //         .setShortLabel(fragment.nameField.text.toString())
                //         .setIcon(
                //             IconCompat.createWithResource(
                //                 fragment.requireContext(),
                //                 if (fragment.shortcutData.type == 2) de.talnolor.android.R.mipmap.haf_icon_connection
                //                 else de.talnolor.android.R.mipmap.haf_icon_station,
                //             )
                //         ).setIntent(fragment.shortcutData.createIntent(fragment.requireContext()))
                //         .build()
                //     val intent = ShortcutManagerCompat.createShortcutResultIntent(
                //         fragment.requireContext(),
                //         shortcut
                //     )
                //     // Request code 0 with FLAG_IMMUTABLE; the pending intent is used only as the
                //     // pin result callback.
                //     val successCallback = PendingIntent.getBroadcast(
                //         fragment.context,
                //         0,
                //         intent,
                //         PendingIntent.FLAG_IMMUTABLE,
                //     )
                //     ShortcutManagerCompat.requestPinShortcut(
                //         fragment.requireContext(),
                //         shortcut,
                //         successCallback.intentSender,
                //     )
                // }
                // fragment.handleBackAction()
            }

            28 -> {
                // lacks ViewController (another version's, in no file)
                // val viewController = target as ViewController
                // val vm = viewController.getViewModel()
                // // Launched in the host view model's scope so deletion and terminate outlive this
                // // view; terminate runs only after the delete returns.
                // vm.hostViewModel.viewModelScope.launch {
                //     vm.locationService.deleteSmartLocation(vm.candidateId)
                //     vm.terminate()
                // }
            }

            else -> {
                val item = target as TakeMeThereItemView
                // No candidate means no action; incomplete candidates are sent for editing rather
                // than selection.
                val candidate = item.candidate ?: return
                if (!candidate.isComplete) {
                    item.candidate?.let {
                        item.editListener?.onEditItemClick(it)
                    }
                } else {
                    val internalListener = item.clickListener
                    internalListener?.onClick(item)
                }
            }
        }
    }
}
