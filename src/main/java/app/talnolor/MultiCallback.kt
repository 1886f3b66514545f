/*
 * Routes callbacks from many Android and app listener interfaces to one target object, so a single
 * instance can be registered wherever any of these interfaces is expected. The constructor's
 * target holds the receiving screen, dialog, view, lambda or helper. In methods with several
 * branches, kind picks which type target is cast to and what is done with the incoming value.
 * Methods that do not switch on kind always cast target to one fixed type. The pairing of kind and
 * target is not checked: a target of another type makes the cast throw ClassCastException only
 * when the callback fires, so the creator must pass the type the matching branch expects.
 */
package app.talnolor

import android.app.Activity
import android.app.ProgressDialog
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.lifecycleScope
import de.rendavia.mticket.fragment.web.WebCallback
import de.rendavia.mticket.fragment.web.interaction.BrowserInteractionFragment
import de.rendavia.mticket.request.ErrorListener
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.request.customer.CustomerDataRequestCallback
import de.talnolor.app.MainConfig
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.Location
import de.talnolor.data.Stop
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.home.view.HomeModuleFavoriteConnectionsView
import de.talnolor.shortcuts.ShortcutType
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.utils.PermissionUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.getLocation
import kotlinx.coroutines.launch

/**
 * Both properties are fixed at construction; kind has effect only in getKey, onActivityResult,
 * onFragmentResult and run, the four methods that switch on it.
 */
class MultiCallback(val target: Any?, val kind: Int) : ActivityResultCallback<Any?>, WebCallback, ErrorListener, JourneyDetailsAdapter.StopCallbacks, OptionGroupAdapter.OnGroupClickListener, KeyProvider, DateTimePickerView.OnDateTimeChangedListener, TalnolorDialogFragment.BackAction, OnlineOfflineSearchButton.OnSearchListener, LocationInputView.OnLocationChangedListener, ProfileController.Listener, FragmentResultListener, FavoritesAdapter.Listener
{
    // Kind 14 asks ShortcutType for the key of a SmartLocationCandidate. Every other kind treats
    // target as a history entry and returns its location's name, falling back to null when the
    // entry, its data or the location is missing.
    override fun getKey(): String? {
        when(kind) {
            14 -> {
                return ShortcutType.keyFor(target as SmartLocationCandidate)
            }
            else -> {
                // The cast to a nullable type lets a null target reach the null check instead of
                // throwing.
                val entry = target as HistoryItem<SmartLocation>?
                if (entry != null && entry.data != null) {
                    val location = entry.data.location
                    if (location != null) {
                        return location.name
                    }
                }
                return null
            }
        }
    }

    // The type of o depends on the contract the launcher was registered with: an ActivityResult, a
    // Uri, a String or a permission map. Each branch casts it to the type its kind expects, and
    // any kind not listed forwards the permission map to the screen's permissions model.
    override fun onActivityResult(o: Any?) {
        when(kind) {
            // Kind 0 hands the raw result to a lambda, so any contract can be served without a
            // branch of its own.
            0 -> {
                (target as (Any?) -> Unit).invoke(o)
            }
            // (case 1, the image cropper's gallery result, is CropImageActivity's own: it registers it itself)
            2 -> {
                val chooser = target as ImageChooser
                var someUri: Uri? = null
                val activityResult = o as ActivityResult

                // Camera captures may return no intent or
                // no data URI, so the prepared cameraUri is used then.
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val intent = activityResult.data
                    if (intent == null) {
                        someUri = chooser.cameraUri
                    } else {
                        someUri = intent.data
                        if (someUri == null) {
                            someUri = chooser.cameraUri
                        }
                    }
                    // someUri can still be null here if cameraUri is also unset; onImageChosen is
                    // then called with null rather than onCancelled.
                    chooser.callback.onImageChosen(someUri)
                } else {
                    // Any result code other than RESULT_OK, including a user cancel, ends here.
                    chooser.callback.onCancelled()
                }
            }
            5 -> {
                val chooser = target as FileChooserLauncher
                // A picked Uri is wrapped in a one-element array and no pick gives null; nothing
                // is sent at all when filePathCallback is null.
                val uri = o as Uri?
                chooser.filePathCallback?.onReceiveValue(
                    (if (uri != null) arrayOf<Uri>(uri) else null)
                )
            }
            10 -> {
                val result = target as ScanResultHandler
                // A null scan result is dropped without notice.
                val string = o as String?
                string?.let {
                    // The coroutine runs in the owner's lifecycle scope, so it is cancelled if the
                    // owner is destroyed before handling finishes.
                    result.owner.lifecycleScope.launch { result.handleResult(it) }
                }
            }
            20 -> {
                val screen = target as PushRegistrationScreen

                // Registration goes ahead only with the permission granted and an abo present; a
                // denial shows a hint, while a grant without an abo does nothing.
                if (PermissionUtils.hasNotificationPermission(o as Map<String, Boolean>)) {
                    val notificationAddress = screen.aboProvider.currentAbo()
                    if (notificationAddress != null) {
                        try {
                            val mPushController = PushController(screen.requireContext(), screen)
                            val progressDialog = ProgressDialog(screen.context).apply {
                                // Cancelling the dialog cancels the registration running on the
                                // controller.
                                setOnCancelListener { mPushController.cancel() }
                            }
                            mPushController.register(notificationAddress, PushRegistrationCallback(screen, progressDialog))
                        } catch (exception: Exception) {
                            // Any exception from building the controller or starting the
                            // registration ends in an error toast instead of propagating.
                            UiUtils.showToast(screen.requireContext(), R.string.haf_error_push)
                        }
                    }
                } else {
                    ViewSnackbar.showPermissionHint(screen.view)
                }
            }
            22 -> {
                val dialog = target as ContactsPermissionDialog
                // A missing key counts as denied, since the lookup then gives null and null ==
                // true is false.
                if ((o as Map<String, Boolean>)["android.permission.READ_CONTACTS"] == true) {
                    dialog.dismiss()
                } else {
                    // Each group is toggled only if the dialog has it.
                    dialog.permissionGroup?.let { ViewUtils.setVisible(it, false) }
                    dialog.deniedGroup?.let { ViewUtils.setVisible(it, true) }
                }
            }
            else -> {
                (target as PermissionsScreen).permissionsModel().onPermissionsResult(o as Map<String, Boolean>)
            }
        }
    }

    // Kind selects how the bundle is read; requestKey is used only by kind 1, which passes it on
    // together with the whole bundle.
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when(kind) {
            0 -> {
                // the location search's answer for the resolver's current key
                val resolver = target as LocationResolver
                val location = result.getLocation("LocationSearch.ResultLocation")
                // A missing id reads as 0, and the location is passed on even when it is null.
                val resultId = result.getInt("LocationSearch.ResultId", 0)
                resolver.onLocationSelected(location, resultId)
            }
            1 -> {
                val f = target as FragmentResultScreen
                f.handleResult(requestKey, result)
            }
            2 -> {
                val dialog = target as SelectionDialog
                val position = result.getInt("RESULT_SELECTED_POSITION", -1);
                // -1 marks a missing position, so the listener is called only for a real
                // selection; the item at that index must be a PushChannelItem or the cast throws.
                if (position >= 0) {
                    val item = dialog.items[position] as PushChannelItem
                    dialog.listener.onItemSelected(item)
                }
            }
            3 -> {
                val screen = target as ConnectionDetailsScreen
                // The bundle's contents are ignored: any result on this key just reloads the
                // connection.
                screen.refreshConnection()
            }
            4 -> {
                val screen = target as LocationPickScreen
                val location = result.getLocation("LocationSearch.ResultLocation")
                // Unlike kind 0, a null location is dropped here instead of being passed on.
                if ( location != null) {
                    screen.applyLocation(location)
                }
            }
            else -> {
                val result2 = target as IconResultListener
                val string = result.getString("TakeMeThereIconSelectionScreen.icon");
                val callback = result2.callback
                // A returned icon name is reported as a TakeMeThereEditor.Change, and onDone
                // follows whether or not an icon came back.
                if (string != null) {
                    callback.onChange(TakeMeThereEditor.Change(null, string, null, 5))
                }
                callback.onDone()
            }
        }
    }

    // Kind 6 returns whatever the web view screen's back handling decides; every other kind
    // submits an options-menu action for the screen and always returns false.
    override fun run():Boolean {
        when(kind) {
            6 -> {
                return (target as WebViewScreen).handleBackPress()
            }
            else -> {
                val screen = target as OptionsMenuScreen
                (screen.optionsController.value as OptionsController).submit(OptionsMenuAction(screen))
                return false
            }
        }
    }


    override fun onSslErrorDismissed() {
        BrowserInteractionFragment.requestClose(target as BrowserInteractionFragment)
    }


    // HTTP errors are passed on unchanged to the customer-data callback.
    override fun onError(status: HttpResponseStatus) {
        (target as CustomerDataRequestCallback).onError(status)
    }

    // Inflates the full action set and then removes the entries that the configuration or the
    // stop's times rule out. Both configuration checks can remove the departure and arrival
    // entries, so either path may hide them.
    override fun onStopClicked(anchor: View, stop: Stop) {
        val screen = target as MyTrainFragment
        val popupMenu = PopupMenu(screen.requireContext(), anchor)
        popupMenu.menuInflater.inflate(de.talnolor.android.R.menu.haf_mytrain_actions, popupMenu.menu)
        if (MainConfig.instance.getBoolean("PREVENT_STATIONTABLE_CALL", false)) {
            popupMenu.menu.removeItem(R.id.menu_show_departure)
            popupMenu.menu.removeItem(R.id.menu_show_arrival)
        } else {
            popupMenu.menu.removeItem(R.id.menu_show_info)
        }
        // (the case also removed menu_take_location_as_start where the start location is fixed, a
        // setting the tree does not have)
        if (MainConfig.instance.getBoolean("LOCATIONINFO_SHOW_FEEDER_AND_FETCHER", false)) {
            // -1 marks a missing time. Example: with PREVENT_STATIONTABLE_CALL off and this option
            // on, a stop with departureTime -1 and a set arrivalTime loses info, feeder and
            // departure, keeping arrival and fetcher.
            if (stop.departureTime == -1 ) {
                popupMenu.menu.removeItem(R.id.menu_show_feeder)
            } else {
                popupMenu.menu.removeItem(R.id.menu_show_arrival)
            }
            if (stop.arrivalTime == -1) {
                popupMenu.menu.removeItem(R.id.menu_show_fetcher)
            } else {
                popupMenu.menu.removeItem(R.id.menu_show_departure)
            }
        } else {
            popupMenu.menu.removeItem(R.id.menu_show_feeder)
            popupMenu.menu.removeItem(R.id.menu_show_fetcher)
        }
        // The handler captures this stop, so the screen learns which stop the chosen action
        // applies to.
        popupMenu.setOnMenuItemClickListener { item -> screen.onStopMenuItemClick(item, stop) }
        popupMenu.show()
    }

    // Relays the change to the view's own listener; nothing happens when none is set.
    override fun onLocationChanged(location: Location) {
        (target as LocationInputView).locationListener?.onLocationChanged(location)
    }

    override fun onProfileAction() {
        val screen = target as ProfileScreen
        screen.profileController.openProfile(screen.requireActivity(), FragmentUtils.getNavigation(screen))
    }

    // For interval abos, the current end time is checked against the new begin time, and a
    // corrected end is posted when the interval falls outside the configured bounds. The begin
    // time is posted in every case, and last.
    override fun onDateTimeSelected(dateTimeSelection: DateTimeSelection, showVoiceSettings: Boolean) {
        val model = (target as PushIntervalScreen).intervalModel
        if (model.pushAbo.value is IntervalPushAbo) {
            val pushIntervalMinMinutes = AppMainConfig.instance.getInt("PUSH_MIN_INTERVALL_MINUTES", 5)
            val pushIntervalMaxMinutes = AppMainConfig.instance.getInt("PUSH_MAX_INTERVALL_MINUTES", 120)
            var selection = model.endTime.value as DateTimeSelection?
            selection = DateTimeSelection(selection ?: dateTimeSelection)
            // An end earlier than the begin is taken to fall on the next day. Example: begin 23:30
            // and end 00:15 becomes 00:15 a day later, 45 minutes on, inside the default 5 to 120
            // range, so nothing is corrected.
            if (selection.isBefore(dateTimeSelection, false)) {
                selection.addHours(24)
            }
            // At most one bound can apply, and the corrected end is measured from the begin time,
            // not from the old end. Example: begin 08:00 and end 11:00 give 180 minutes, above the
            // default 120, so 10:00 is posted.
            if (selection.getMinutesSince(dateTimeSelection) > pushIntervalMaxMinutes) {
                val dateSelection = DateTimeSelection(dateTimeSelection)
                dateSelection.addMinutes(pushIntervalMaxMinutes)
                // postValue may be called from any thread; the value reaches observers later, on
                // the main thread.
                model.correctedEndTime.postValue(dateSelection)
            } else if (selection.getMinutesSince(dateTimeSelection) < pushIntervalMinMinutes) {
                val dateSelection = DateTimeSelection(dateTimeSelection)
                dateSelection.addMinutes(pushIntervalMinMinutes)
                model.correctedEndTime.postValue(dateSelection)
            }
        }
        model.beginTime.postValue(dateTimeSelection)
    }

    override fun onSearch(key: Boolean) {
        val screen = target as LocationSearchScreen
        // An empty input only shows a toast and starts no search.
        if (TextUtils.isEmpty(screen.locationInput.getInputText())) {
            UiUtils.showToast(
                screen.requireContext(),
                screen.getString(R.string.haf_incomplete_input),
                1
            )
        } else {
            val previous = screen.resolver
            if (previous != null) {
                // Flagging the previous resolver before replacing it leaves only the newest one
                // uncancelled.
                previous.cancelled = true
            }
            screen.resolver = LocationResolver(
                screen.requireActivity(),
                screen,
                FragmentUtils.getNavigation(screen),
                screen.permissionsRequest,
                screen.request,
                LocationSearchScreen.SearchCallback(screen.requireContext(), FragmentUtils.getNavigation(screen), key),
                null
            )
            // The resolver is run as a Runnable on a new thread of its own, not on the main
            // thread.
            Thread(screen.resolver).start()
        }
    }

    override fun onGroupClick(selectedGroup: OptionUiGroup) {
        val screen = target as OptionGroupScreen

        // The navigation args for the chosen group are built from the screen's current controller
        // args.
        val navArgs = OptionGroupScreen.Factory.create(screen.controllerArgs.value as OptionsController.Args, selectedGroup, null, 4)
        val sessionNavController = FragmentUtils.getNavigation(screen)
        sessionNavController.push(navArgs, 7)
    }

    // kind 9: the favourite connections of the home module changed (a favourite added or removed)
    override fun onFavoritesChanged(available: Boolean) {
        val view = target as HomeModuleFavoriteConnectionsView
        // When favourites are available no message text is given; otherwise the no-favourites text
        // is shown, and available is passed along as well.
        view.showContent(if (available) "" else view.context.getString(R.string.haf_favorite_connections_no), available)
    }
}
