package app.talnolor

import android.app.ProgressDialog
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.activity.result.launch
import androidx.lifecycle.viewModelScope

import com.google.android.material.snackbar.Snackbar

import de.rendavia.mticket.fragment.dashboard.DashboardFragment
import de.talnolor.android.R
import de.talnolor.app.AppPreferences
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.TalnolorBottomSheetMenu
import de.talnolor.data.TalnolorDataTypes.SearchMode
import de.talnolor.emergencycontact.storage.room.EmergencyContact
import de.talnolor.home.view.HomeModuleRssView
import de.talnolor.home.view.RssItemAdapter
import de.talnolor.maps.view.DefaultMapContent
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import de.talnolor.utils.DateTimeUtils
import de.talnolor.utils.nullToEmpty
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.material.SnackbarUtils

import kotlinx.coroutines.launch

// Runs the click action selected by [type] on [target]
class ClickHandler(@JvmField val target: Any?, @JvmField val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // The type code picks the action and the cast of target; a target of the wrong class for
        // its code throws ClassCastException.
        when (type) {
            0 -> {
                // now inline: the built DashboardFragment's link panel opens its link itself (openLink)
            //DashboardFragment.onLinkClicked(target as DashboardFragment, view)
            }
            1 -> {
                // lacks SearchFragment (the emergency contact editor of another version, in no file) and its ForwardingCallback 5 menu
            //    val fragment = target as SearchFragment
            //    val controller = fragment.controller
            //    val childFragmentManager = fragment.childFragmentManager
            //    TalnolorBottomSheetMenu(
            //        R.menu.haf_emergency_contacts_edit_contact_image_menu, ForwardingCallback(
            //            controller, 5
            //        )
            //    ).show(childFragmentManager, "editContactIconMenu")
            }

            2 -> {
                // The emergency help's contact (EmergencyHelpActivity's list, EmergencyContactAdapter
                // with dialable set): a click on its phone number calls it.
                val contact = target as EmergencyContact
                val phoneNumber = contact.phoneNumber
                // dialPhoneNumber returns false when no app can dial, which is shown as an
                // error instead.
                if (!AppUtils.dialPhoneNumber(view.context, phoneNumber)) {
                    Toast.makeText(view.context, de.talnolor.spf.R.string.haf_emergency_no_phone_app, Toast.LENGTH_LONG).show()
                }
            }

            3 -> {
                val holder = target as RssItemAdapter.RssItemViewHolder
                // Only the home module's listener (RssItemClickListener: the link or the channel's
                // feed screen) opens an item; without one a tap does nothing.
                val item = holder.item
                val listener = holder.adapter.listener
                if (item != null && listener is RssItemClickListener) {
                    listener.onItemClicked(item)
                }
            }

            4 -> {
                // lacks LocationSearchFragment.currentPositionButton, WeakLocationListener, LocationFragmentAction (another version's location search, in no file); the built screen asks through currentPositionRequested
            //    val fragment = target as LocationSearchFragment
            //    if (fragment.inputField.areAllPermissionsGranted()) {
            //        val location = LocationUtils.createCurrentPosition(view.context)
            //        // The listener is set before resolve so a result arriving right away is still
            //        // delivered.
            //        fragment.positionResolver.locationListener = LocationSearchFragment.WeakLocationListener(
            //            fragment.positionResolver,
            //            fragment.currentPositionButton
            //        )
            //        fragment.positionResolver.resolve(location, 600)
            //        fragment.viewModel.loading.postValue(true)
            //        // The button stays disabled while resolving unless instant resolving is turned
            //        // off (the default is on, so it is disabled).
            //        fragment.currentPositionButton.isEnabled =
            //            !AppConfig.instance.getBoolean("REQUEST_RESOLVE_CURRENT_POS_INSTANTLY", true)
            //    } else {
            //        val snackbar = SnackbarUtils.createSnackbar(
            //            fragment.rootView,
            //            de.talnolor.spf.R.string.haf_permission_location_snackbar, Snackbar.LENGTH_LONG
            //        )
            //        snackbar.setAction(
            //            de.talnolor.spf.R.string.haf_permission_location_snackbar_action,
            //            LocationFragmentAction(fragment, 2)
            //        )
            //        snackbar.l()
            //    }
            }

            5 -> {
                val fragment = target as StationTableResultScreen
                val facade = fragment.facade
                if (facade != null) {
                    facade.startSearch(SearchMode.OFFLINE_ONLY)
                }
            }

            6 -> {
                // lacks MapRequest and DefaultMapContent.currentPositionButton (another version's map, in no file)
            //(target as DefaultMapContent).currentPositionButton.submit(MapRequest(), null, 0)
            }
            7 -> {
                // lacks AvatarViewModel.imageSource and its listener (another version's avatar editor: the built one has no remove-photo action)
            //    val avatarViewModel = (target as AvatarEditFragment).avatarViewModel
            //    avatarViewModel.imageSource.clear()
            //    avatarViewModel.listener.onImageChanged()
            }
            8 -> {
                val screen = target as KidsOnboardingScreen
                AppPreferences.getInstance().appSettings.put("kidsAppOnboarding", "1")
                FragmentUtils.getNavigation(screen).goBack()
            }
            9 -> (target as Function0<*>).invoke()
            10 -> {
                // lacks KidsAppNavigateViewModel.adapter (another version's kids overview, in no file)
            //(target as KidsAppOverviewScreen).viewModel.adapter.reload()
            }
            11 -> {
                // now inline: NextbikeUnlockFragment's unlock button calls its view model's update(); lacks isUnlocked/unlock and MapFragment (in no file)
            //    val fragment = target as NextbikeUnlockFragment
            //    // Only an explicit false starts the unlock; true or a not-yet-set value navigates
            //    // back and opens the map.
            //    if (fragment.viewModel.isUnlocked.value == false) {
            //        val viewModel = fragment.viewModel
            //        viewModel.viewModelScope.launch { viewModel.unlock() }
            //    } else {
            //        // The current screen is popped first so the map replaces it rather than
            //        // stacking above it.
            //        FragmentManagers.navigationOf(fragment).previousFragment()
            //        FragmentManagers.navigationOf(fragment).showScreen(MapFragment(), 7)
            //    }
            }

            12 -> {
                // now inline: TierBookingDetailsFragment's pause button calls its view model's pause(); lacks performAction (another version's)
            //    val fragment = target as TierBookingDetailsFragment
            //    fragment.viewModel.performAction(null, "PAUSE_USAGE")
            }

            13 -> {
                // lacks LocationSearchRequestFragment (in no file)
            //    val fragment = target as LocationSearchRequestFragment
            //    fragment.requestParams.optionEnabled = !fragment.inputTextWatcher.isChecked
            //    fragment.updateRequest()
            }

            14 -> {
                // lacks DateSelectionHolder (in no file)
            //    val fragment = target as DateSelectionHolder
            //    val departureButton = fragment.departureButton
            //    // The holder may be shared by other views; only the two direction buttons change
            //    // the departure flag.
            //    if (view === departureButton || view === fragment.arrivalButton) {
            //        fragment.isDeparture = departureButton.isChecked
            //    }
            }

            15 -> {
                // lacks ConnectionGroupSelectionHolder (in no file)
            //    val fragment = target as ConnectionGroupSelectionHolder
            //    fragment.selectedDate = CalendarDate()
            //    fragment.refresh()
            }

            16 -> {
                val holder = target as ConnectionGroupController.ToggleGroupAdapter
                holder.expanded = !holder.expanded
                // The toggle row is the last item, so only that row is rebound.
                holder.notifyItemChanged(holder.itemCount - 1)
                val expandListener = holder.expandListener
                if (expandListener != null) {
                    expandListener.onExpandChanged(holder.expanded)
                }
                if (holder.expanded) {
                    // Tracked only on opening, not on collapsing.
                    Webbug.trackEvent("tripplanner-overview-cluster-more-opened")
                }
            }

            17 -> {
                val fragment = target as LoginFragment
                val username = nullToEmpty(fragment.usernameInput.text).toString()
                val password = nullToEmpty(fragment.passwordInput.text).toString()
                // The keyboard is hidden before validating so error messages are not covered.
                val currentFocus = fragment.requireActivity().currentFocus
                if (currentFocus != null) {
                    AppUtils.hideKeyboard(fragment.requireContext(), currentFocus)
                }
                var valid = false
                fragment.usernameLayout?.error = null
                fragment.passwordLayout?.error = null
                // Only the first missing field gets an error: an empty username hides a missing
                // password.
                if (TextUtils.isEmpty(username)) {
                    val usernameLayout = fragment.usernameLayout
                    usernameLayout?.error = fragment.getString(de.talnolor.spf.R.string.haf_error_username_empty)
                } else if (TextUtils.isEmpty(password)) {
                    val passwordLayout = fragment.passwordLayout
                    passwordLayout?.error = fragment.getString(de.talnolor.spf.R.string.haf_error_password_empty)
                } else {
                    valid = true
                }
                if (valid) {
                    val progressDialog = fragment.progressDialog
                    // The dialog is created once and reused on later attempts.
                    if (progressDialog == null) {
                        fragment.progressDialog = ProgressDialog.show(
                            fragment.context, "",
                            fragment.getString(de.talnolor.spf.R.string.haf_process_authenticate), true
                        )
                    } else {
                        progressDialog.show()
                    }
                    // Login runs on a plain thread so the network call stays off the main thread.
                    Thread(DispatchRunnable2(fragment, username, password, 1)).start()
                }
            }

            18 -> {
                // the location list screen is the tree's DragAndDropFragment (LocationFragment in no file)
                AppUtils.openSystemPermissionSettingsForApp((target as DragAndDropFragment).requireContext())
            }
            19 -> {
                // lacks TreeNodeAdapter, TreeNodeItem (in no file)
            //    val nodeViewHolder: TreeNodeAdapter.NodeViewHolder =
            //        target as TreeNodeAdapter.NodeViewHolder
            //    val adapter = nodeViewHolder.adapter
            //    // Uses the current binding position, so a moved holder reports its current node.
            //    adapter.listener
            //        .onNodeClicked((adapter.getItem(nodeViewHolder.bindingAdapterPosition) as TreeNodeItem).node)
            }

            20 -> {
                // lacks ItemListAdapter, ActionItem (in no file)
            //    val holder = target as ItemListAdapter.ItemViewHolder
            //    // Only action items react; other bound items ignore the click.
            //    if (holder.boundItem() is ActionItem) {
            //        val item = holder.boundItem() as ActionItem
            //        val actionListener = item.actionListener
            //        if (actionListener != null) {
            //            actionListener.onAction(item.payload)
            //        }
            //    }
            }

            21 -> {
                // lacks OnlineOfflineFragment, DialogHelper (in no file)
            //    val fragment = target as OnlineOfflineFragment
            //    DialogHelper.show(
            //        fragment.requireContext(),
            //        fragment.viewLifecycleOwner,
            //        fragment.request
            //    )
            }

            22 -> {
                val fragment = target as ConnectionOverviewFragment
                fragment.refresh()
            }

            23 -> (target as AppInfoProvider).data.let { it.value = it.value }
            24 -> {
                // lacks PermissionSettingsFragment (in no file)
            //AppUtils.openSystemPermissionSettingsForApp((target as PermissionSettingsFragment).requireContext())
            }
            25 -> {
                // now inline: FavoriteLocationDialog's import button launches its controller's contact picker; lacks contactLauncher (another version's)
            //    val dialog = target as FavoriteLocationDialog
            //    val controller = dialog.controller
            //    // Without a controller the contact picker cannot be launched, so nothing happens.
            //    if (controller != null) {
            //        val decorView = dialog.dialog?.window?.decorView
            //        Webbug.trackEvent("takemethere-contact-pressed")
            //        val contactLauncher = controller.contactLauncher
            //        contactLauncher.anchorView = decorView
            //        // The launch time is recorded before launching so the result can be matched to
            //        // this request.
            //        contactLauncher.launchTime = DateTimeUtils.getCurrentTimeMillis()
            //        contactLauncher.launcher.launch()
            //    }
            }

            26 -> {
                // lacks BookingDetailsFragment.reload (another version's booking screens; the built ones reload by operationRunning/requestDetails)
            //(target as BookingDetailsFragment).reload()
            }
            27 -> {
                // lacks PermissionRequestFragment (in no file)
            //(target as PermissionRequestFragment).permissionLauncher.launch(null)
            }
            else -> {
                // lacks ViewController (in no file)
            //(target as ViewController).controller.onContactClicked(view)
            }
        }
    }
}
