/*
 * Edits one push subscription held in a PushEditViewModel, found through the scope name in the
 * arguments. onCreate resolves the view model, loads the label and minute arrays, sets the title
 * and starts observing the edited subscription. onCreateView then binds each section to view-model
 * live data and uses AppMainConfig flags to choose between inline controls and dialogs or
 * sub-screens; each sub-screen receives the same scope name. Save and delete go through the view
 * model with result callbacks, show a progress dialog through occupied while they run, and
 * navigate back on success.
 */
package app.talnolor

import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.getSystemService
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.spf.R
import de.talnolor.ui.view.ComplexButton
import de.talnolor.utils.AppUtils
import de.talnolor.utils.PermissionUtils
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.bindCompoundButton
import de.talnolor.utils.livedata.bindEnabled
import de.talnolor.utils.livedata.bindText
import java.util.Collections

class PushSubscribeScreen : ScreenHolder() {

    /**
     * Shown while loading or saving. occupied creates it at most once and sets it back to null on
     * dismissal, so null means no dialog is up.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Passed to showPushSubscribedDialog after a save. While creating, each successful save
     * replaces it with a new live-update dialog that gets the previous one as bus.
     */
    var subscriptionDialog: PushSubscribeDialog? = null

    /**
     * Read from the arguments in onCreate. It is required, and it is handed on to every sub-screen
     * opened from here.
     */
    private var scopeName: String? = null
    var subscriptionTrigger: String? = null

    lateinit var viewModel: PushEditViewModel
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    /**
     * Parallel to leadTimeMinutes: entry i labels value i, and findStringValueForSeconds uses the
     * pair to turn the current value into summary text. Both arrays are set in onCreate, so
     * reading them earlier throws.
     */
    internal lateinit var leadTimeTexts: Array<String>
    internal lateinit var leadTimeMinutes: IntArray

    /**
     * Paired with delayMinutes in the same way, for the delay summary.
     */
    lateinit var delayTexts: Array<String>
    internal lateinit var delayMinutes: IntArray

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hasDefaultActions = true

        arguments?.let {
            scopeName = it.getString("ScopedViewModels.scopeName")
            subscriptionTrigger = it.getString(BUNDLE_SUBSCRIPTION_TRIGGER)
        }

        // Without a scope name no view model can be resolved, so creation fails at once with
        // IllegalArgumentException. Missing arguments also end up here.
        if (scopeName == null) {
            throw IllegalArgumentException("viewmodelscope needs to be provided")
        }

        val activity = requireActivity()
        viewModel = FragmentUtils.scopedViewModels(activity, this, scopeName)[PushEditViewModel::class.java]

        leadTimeTexts = resources.getStringArray(R.array.haf_push_lead_time_text_array)
        leadTimeMinutes = resources.getIntArray(R.array.haf_push_lead_time_minutes_array)

        delayTexts = resources.getStringArray(R.array.haf_push_delay_text_array)
        delayMinutes = resources.getIntArray(R.array.haf_push_delay_minutes_array)

        // The title depends on the subscription type already in the view model when the screen is
        // created.
        if (viewModel.abo.value is JourneyPushAbo) {
            setTitle(getString(R.string.hat_text_push_journey_alarm))
        } else {
            setTitle(getString(R.string.haf_pushsubs_cap))
        }

        // Observer registration is posted through runOnUiThread. The occupied references drive the
        // progress dialog while loading, and onLoadAbosCompleted runs when loading ends.
        AppUtils.runOnUiThread {
            viewModel.editedAbo.observeWithLoading("abos", requireActivity(), "connectionpush;journeypush", this::occupied, this::occupied, this::onLoadAbosCompleted)
        }

        //register necessary permissions
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            for (permission in permissions) {
                // Only granted permissions are passed to activateIfNeccessary, with an empty
                // callback; denied ones are ignored.
                if (permission.value) {
                    permission.key.activateIfNeccessary {}
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val root = inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_subscribe, container, false)

        // The save button calls savePush. Its enabled state may be bound below to hasActiveFlags
        // and to combinedChannelState.
        val intervalButton = root.findViewById<Button>(R.id.push_interval_save)
        intervalButton.setOnClickListener {
            savePush()
        }

        val descriptionView = root.findViewById<View>(R.id.push_subscribe_description)
        // The description shows only when PUSH_SHOW_DESCRIPTION is true, so it is hidden by
        // default.
        ViewUtils.setVisible(descriptionView, AppMainConfig.instance.getBoolean("PUSH_SHOW_DESCRIPTION", false))

        val subdescriptionView = root.findViewById<TextView>(R.id.push_subscribe_sub_description)
        // The text is empty when abo is null, or when it has permission but is not subscribed. A
        // subscribed connection abo shows its own description, and any other subscribed abo shows
        // the journey info with its name quoted. Without permission, the no-permission message
        // with the quoted name is shown.
        subdescriptionView.bindText(viewLifecycleOwner, viewModel.abo.map { abo ->
            val builder = StringBuilder()
            if (abo != null) {
                if (abo.hasPermission()) {
                    if (abo.isSubscribed) {
                        if (abo is ConnectionPushAbo) {
                            builder.append(abo.getDescription(requireContext(), false))
                        } else {
                            builder.append(getString(R.string.haf_push_journey_abo_info, StringUtils.makeDoubleQuoted(abo.name)))
                        }
                    }
                } else {
                    builder.append(getString(R.string.haf_push_journey_abo_no_permission, StringUtils.makeDoubleQuoted(abo.name)))
                }
            }
            builder.toString()
        })

        var infoView = root.findViewById<View>(R.id.push_subscribe_leadtime_description)
        ViewUtils.setVisible(infoView, !AppMainConfig.instance.getBoolean("PUSH_NO_VORLAUF_INFO", false))

        // Unless PUSH_NO_VORLAUF is set, the lead time container and button are made visible and
        // wired. Otherwise they keep the visibility the layout gives them.
        if (!AppMainConfig.instance.getBoolean("PUSH_NO_VORLAUF", false)) {
            val leadTimeButton = root.findViewById<ComplexButton>(R.id.push_subscribe_leadtime)
            ViewUtils.setVisible(root.findViewById<View>(R.id.push_subscribe_leadtime_container), true)
            ViewUtils.setVisible(leadTimeButton, true)
            viewModel.leadTime.observe(viewLifecycleOwner, Observer {
                // Each change of leadTime rebuilds the summary from the text and minute arrays.
                leadTimeButton.setSummaryText(PushSubscribeDialog.findStringValueForSeconds(leadTimeTexts, leadTimeMinutes, it))
            })
            leadTimeButton.setOnClickListener {
                // The dialog reads the same two array resources and reports the chosen value back
                // to setLeadTimeValue.
                PushSubscribeDialog(this, R.array.haf_push_lead_time_text_array, R.array.haf_push_lead_time_minutes_array) { resultValue ->
                    viewModel.setLeadTimeValue(resultValue)
                }.show()
            }
        }

        infoView = root.findViewById(R.id.push_subscribe_delay_description)
        ViewUtils.setVisible(infoView, !AppMainConfig.instance.getBoolean("PUSH_NO_DELAY_INFO", false))

        val delayButton = root.findViewById<ComplexButton>(R.id.push_subscribe_delay)
        viewModel.initialDelay.observe(viewLifecycleOwner, Observer {
            delayButton.setSummaryText(PushSubscribeDialog.findStringValueForSeconds(delayTexts, delayMinutes, it))
        })
        delayButton.setOnClickListener {
            PushSubscribeDialog(this, R.array.haf_push_delay_text_array, R.array.haf_push_delay_minutes_array) { resultValue ->
                viewModel.setDelayValue(resultValue)
            }.show()
        }

        val repeatButton = root.findViewById<ComplexButton>(R.id.push_subscribe_repeat)
        val weeksCheckContainer = root.findViewById<LinearLayout>(R.id.weekday_checkboxes_container)

        // Weekday repetition applies only to connection and journey subscriptions, checked once
        // against the value at view creation. Any other type hides both the button and the
        // checkboxes.
        if (viewModel.editedAbo.value is ConnectionPushAbo || viewModel.editedAbo.value is JourneyPushAbo) {
            // PUSH_WEEKDAYS_ON_SUBSCREEN (default true) selects a repeat button that opens
            // PushRepeatFragment on its weekday page. False shows inline weekday checkboxes
            // instead, and exactly one of the two is visible.
            val useLegacy = AppMainConfig.instance.getBoolean("PUSH_WEEKDAYS_ON_SUBSCREEN", true)
            ViewUtils.setVisible(repeatButton, useLegacy)
            ViewUtils.setVisible(weeksCheckContainer, !useLegacy)
            if (useLegacy) {
                repeatButton.setOnClickListener {
                    PushRepeatFragment().apply {
                        arguments = Bundle().apply {
                            putString("ScopedViewModels.scopeName", scopeName)
                            putInt(PushRepeatFragment.BUNDLE_MONTHPAGE, PushRepeatFragment.PAGE_DAYOFWEEK)
                        }
                    }.show(parentFragmentManager, null)
                }

                // The button summary follows the weekday selection and is rebuilt through
                // getWeekdayLabelString on each change.
                MonitorFlagsHelper.WeekdayLiveData(requireContext(), viewModel).observe(viewLifecycleOwner, Observer {
                    repeatButton.setSummaryText(MonitorFlagsHelper.getWeekdayLabelString(it, repeatButton.context))
                })
            } else {
                MonitorFlagsHelper.bindWeekdayCheckboxes(requireContext(), viewLifecycleOwner, weeksCheckContainer, viewModel)
            }
        } else {
            ViewUtils.setVisible(repeatButton, false)
            ViewUtils.setVisible(weeksCheckContainer, false)
        }

        val monitorFlagsCheckContainer = root.findViewById<LinearLayout>(R.id.type_checkboxes_container)
        val flagsButton = root.findViewById<ComplexButton>(R.id.push_subscribe_type)

        // With no flag groups the whole type section is hidden, and the save button is not bound
        // to hasActiveFlags.
        val monitorFlagGroups = Collections.unmodifiableList(viewModel.monitorFlagGroups)
        val hasAnyFlags = monitorFlagGroups.size > 0
        ViewUtils.setVisible(root.findViewById<View>(R.id.push_subscribe_type_container), hasAnyFlags)
        if (hasAnyFlags) {
            // PUSH_MONITORFLAGS_ON_SUBSCREEN defaults to false, so inline checkboxes with a header
            // are the default. True shows a button that opens MonitorFlagsFragment.
            val useLegacy = AppMainConfig.instance.getBoolean("PUSH_MONITORFLAGS_ON_SUBSCREEN", false)
            ViewUtils.setVisible(flagsButton, useLegacy)
            ViewUtils.setVisible(monitorFlagsCheckContainer, !useLegacy)
            if (!useLegacy) {
                val headerText = monitorFlagsCheckContainer.findViewById<TextView>(R.id.checkboxes_header_text)
                headerText.text = resources.getString(R.string.haf_push_monitorflags_description)
                MonitorFlagsHelper.bindMonitorFlagCheckboxes(requireContext(), monitorFlagsCheckContainer, viewModel)
            } else {
                flagsButton.setOnClickListener {
                    MonitorFlagsFragment().apply {
                        arguments = Bundle().apply {
                            putString("ScopedViewModels.scopeName", scopeName)
                        }
                    }.show(parentFragmentManager, null)
                }
            }
            // When flag groups exist, save is enabled only while hasActiveFlags is true, in both
            // layouts.
            intervalButton.bindEnabled(viewLifecycleOwner, viewModel.hasActiveFlags)
        }

        val channelButton = root.findViewById<ComplexButton>(R.id.push_subscribe_channel)
        val pushesOrChannelsContainer = root.findViewById<LinearLayout>(R.id.channel_checkboxes_container)
        // Channel choices appear only when PUSH_ENABLE_CHANNEL_MANAGEMENT is on and the
        // subscription is a journey push. PUSH_CHANNELS_ON_SUBSCREEN then selects a button that
        // opens PushChannelsFragment (the default) or inline checkboxes.
        if (AppMainConfig.instance.getBoolean("PUSH_ENABLE_CHANNEL_MANAGEMENT", false) && viewModel.abo.value is JourneyPushAbo) {
            ViewUtils.setVisible(root.findViewById<View>(R.id.push_subscribe_channel_container), true)
            val mergedPushesEnabled = AppMainConfig.instance.getBoolean("PUSH_CHANNELS_ON_SUBSCREEN", true)
            ViewUtils.setVisible(channelButton, mergedPushesEnabled)
            ViewUtils.setVisible(pushesOrChannelsContainer, !mergedPushesEnabled)

            if (!mergedPushesEnabled) {
                // With inline channel checkboxes and PUSH_ACTIVATE_NO_CHANNELS false, save also
                // follows combinedChannelState.
                if (!AppMainConfig.instance.getBoolean("PUSH_ACTIVATE_NO_CHANNELS", true)) {
                    intervalButton.bindEnabled(viewLifecycleOwner, viewModel.combinedChannelState)
                }

                MonitorFlagsHelper.bindChannelCheckboxes(requireContext(), viewLifecycleOwner, pushesOrChannelsContainer, viewModel)
            } else {
                viewModel.channelNames.observe(viewLifecycleOwner, Observer {
                    channelButton.setSummaryText(it)
                })

                channelButton.setOnClickListener {
                    PushChannelsFragment().apply {
                        arguments = Bundle().apply {
                            putString("ScopedViewModels.scopeName", scopeName)
                        }
                    }.show(parentFragmentManager, null)
                }
            }
        }

        val soundCheckbox = root.findViewById<CheckBox>(R.id.push_acoustic_signal)
        // The checkbox is optional in the layout. When present it is bound to noSound even if
        // PUSH_SOUND_ITEM hides its container.
        if (soundCheckbox != null) {
            soundCheckbox.bindCompoundButton(viewLifecycleOwner, viewModel.noSound)
            val showSound = AppMainConfig.instance.getBoolean("PUSH_SOUND_ITEM", false)
            ViewUtils.setVisible(root.findViewById<View>(R.id.push_acoustic_signal_container), showSound)
        }

        val importantInfoString = getString(R.string.haf_push_important_info)
        // Each hint block shows only when its string resource is non-empty.
        ViewUtils.setVisible(root.findViewById<View>(R.id.push_subcribe_important_info), !TextUtils.isEmpty(importantInfoString))

        val alarmHintString = getString(R.string.haf_push_alarm_hint)
        ViewUtils.setVisible(root.findViewById<View>(R.id.push_subscribe_alarm_hint), !TextUtils.isEmpty(alarmHintString))

        val removeButton = root.findViewById<Button>(R.id.push_interval_delete)
        // Delete is offered only when isCreating is false, that is, when editing.
        ViewUtils.setVisible(removeButton, !viewModel.isCreating)
        removeButton.setOnClickListener {
            deletePush()
        }

        return root
    }

    override fun onDestroy() {
        super.onDestroy()

        permissionLauncher?.unregister()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Shows a titled error message. With restart true, dismissing it in any way navigates back.
     */
    fun showErrorDialog(errorText: String, restart: Boolean) {
        val builder = AlertDialog.Builder(requireContext())

        builder.setMessage(errorText)
        builder.setTitle(R.string.haf_error)

        if (restart) {
            builder.setOnDismissListener {
                FragmentUtils.getNavigator(this).goBack()
            }
        }

        builder.show()
    }

    private fun onLoadAbosCompleted(_loadedAbos: List<MonitorSubscription>?) {
        // A null editedAbo counts as not subscribed here, since != true holds for null as well as
        // for false. Creating skips this check.
        if (!viewModel.isCreating && viewModel.editedAbo.value?.isSubscribed != true) {
            //the element was loaded but no abo could be found -> remove this element
            occupied(false, null)
            showErrorDialog(getString(R.string.haf_error_connection_push_removed), true)
        }
    }

    /**
     * Shows the progress dialog on true and dismisses it on false. Repeated true calls keep the
     * existing dialog, and false with no dialog shown does nothing.
     */
    private fun occupied(occupied: Boolean, byUpdate: Boolean?) {
        if (occupied) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog(requireContext())
                progressDialog?.apply {
                    setMessage(getString(R.string.haf_ftsize_loading))
                    setCanceledOnTouchOutside(false)
                    show()
                }
            }
        } else {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    /**
     * Deletes through the view model. A non-null callback argument is an error and keeps the
     * screen open; null means success, which shows a message dialog and then navigates back.
     */
    private fun deletePush() {
        occupied(true, null)

        var pushId = viewModel.abo.value?.id
        // Ids starting with '#' lose their first five characters, and the result is hashed below
        // to find a matching notification.
        if (pushId?.startsWith("#") == true) {
            pushId = pushId.substring(5)
        }

        viewModel.delete {
            if (it != null) {
                occupied(false, null)
                showErrorDialog(getString(R.string.haf_error_push_change), false)
            } else {
                var message = getString(R.string.haf_push_remove_info)
                // True only when exact alarms are enabled in config and the permission is still
                // missing. The message then gets the alarm text, and OK opens the exact alarm
                // settings.
                val alarmEnabled = AppMainConfig.instance.getBoolean("PUSH_USE_EXACT_ALARM", false) && !PermissionUtils.checkIfAlarmPermissionGranted(requireContext())
                if (alarmEnabled) {
                    message += getString(R.string.haf_push_remove_info_alarm)
                }

                val ok = getString(R.string.haf_ok)
                // The hint applies when any active notification's id equals the hash of pushId. A
                // null pushId or a missing NotificationManager gives false.
                val showHint = requireContext().getSystemService<NotificationManager>()?.activeNotifications?.any { it.id == pushId?.hashCode() } ?: false

                val activity = requireActivity()
                val builder = AlertDialog.Builder(activity)
                builder.apply {
                    setMessage(message)
                    // The alarm case wins over the hint, so at most one of the two actions runs.
                    setPositiveButton(ok) { _, _ ->
                        if (alarmEnabled) {
                            activity.startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
                        } else if (showHint) {
                            Toast.makeText(activity, R.string.haf_push_remove_hint, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                builder.show()
                // The dialog is shown before the screen is closed, so it stays up over the
                // previous screen.
                FragmentUtils.getNavigator(this).goBack()
            }
            // Runs after both branches. After an error the dialog is already gone, so this call
            // does nothing.
            occupied(false, null)
        }
    }

    /**
     * Saves through the view model. An error keeps the screen and shows a message; success
     * navigates back and then shows the subscribed dialog.
     */
    private fun savePush() {
        occupied(true, null)

        // Read before save, so the check after success uses whether this was a new subscription
        // when the save began.
        val isCreating = viewModel.isCreating

        viewModel.save {
            if (it != null) {
                occupied(false, null)
                showErrorDialog(getString(R.string.haf_error_push_change), false)
            } else {
                // Fetched before goBack, because parentFragmentManager throws once the fragment
                // has no manager.
                val parent = parentFragmentManager
                // The screen closes through the app's navigation, which shows the screen before it.
                FragmentUtils.getNavigator(this).goBack()

                // Receives the dialog kept from a previous creating save, or null the first time.
                showPushSubscribedDialog(subscriptionDialog, parent)
                occupied(false, null)

                if (isCreating) {
                    // Only new subscriptions replace the kept dialog. The new dialog carries the
                    // scope name and trigger and links to the previous one through bus.
                    subscriptionDialog = PushSubscribeDialog(isForLiveUpdate = true, bus = subscriptionDialog).apply {
                        arguments = Bundle().apply {
                            putString("ScopedViewModels.scopeName", scopeName)
                            putString(BUNDLE_SUBSCRIPTION_TRIGGER, subscriptionTrigger)
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Argument key for the optional trigger, which onCreate reads back into
         * subscriptionTrigger.
         */
        private const val BUNDLE_SUBSCRIPTION_TRIGGER = "PushSubscribeScreen.SubscriptionTrigger"

        /**
         * Builds the screen with the arguments onCreate needs; a null trigger is stored as null.
         */
        @JvmStatic
        fun newInstance(scopeName: String, subscriptionTrigger: String?): PushSubscribeScreen {
            return PushSubscribeScreen().apply {
                arguments = Bundle().apply {
                    putString("ScopedViewModels.scopeName", scopeName)
                    putString(BUNDLE_SUBSCRIPTION_TRIGGER, subscriptionTrigger)
                }
            }
        }
    }
}
