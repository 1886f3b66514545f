/*
 * Builds the settings screen from SettingsButton rows found by id in the inflated layout. A row is
 * either driven by a SettingsItem, which supplies visibility, description, status and click
 * behaviour, or shown or hidden by a config flag with a Runnable attached. onViewCreated wires
 * every row, hides the privacy group when none of its rows is visible, hides the bottom divider of
 * the last visible row in each group, marks headings for accessibility and sets up the permission
 * list. onResume re-reads the state of each permission, so changes made outside the screen show up
 * on return. Button lookups use requireView, so this wiring can only run once the view exists.
 */
package app.talnolor

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import de.talnolor.app.AppPreferences
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.app.menu.NavigationAction as MenuAction
import de.talnolor.app.menu.navigationactions.DefaultStackNavigationAction
import lib.app.navigation.screen.NavigationStack
import de.talnolor.data.history.History
import de.talnolor.spf.R
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.SettingsButton
import de.talnolor.utils.PermissionUtils
import de.talnolor.utils.ViewUtils

class SettingsFragment : ScreenHolder() {
    /**
     * TrackingItem reads isTrackingEnabled from this object for its description and its on/off
     * status.
     */
    val trackingManager: AppPreferences = AppPreferences.getInstance()
    /**
     * Set only in onViewCreated, and only when the list view exists and dangerous permissions were
     * found. While it is null, onResume skips the refresh.
     */
    var permissionAdapter: PermissionAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        showsTitle = true
        setTitle(context.getString(R.string.haf_nav_title_settings))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(de.talnolor.android.R.layout.haf_screen_settings, container, false)
    }

    override fun onResume() {
        super.onResume()
        Webbug.trackScreen(requireActivity(), "settings-main")
        permissionAdapter?.let {
            // Each permission row's groupState is re-read from the system, so grants or
            // revocations made elsewhere appear when the screen resumes.
            for (permission in it.items) {
                val state = PermissionUtils.getPermissionsState(it.context, permission.permissions)
                permission.groupState.value = state
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addButton(R.id.button_settings_ticket, TicketSettingsItem())

        // The web ticket row shows only when ticketing is available, the resolved settings URL is
        // non-empty and no web profile URL is configured.
        val isWebTicketEnabled = TicketingUtils.isAvailable() &&
                UrlTemplates.resolve(
                    MainConfig.instance.urlParameters,
                    MainConfig.instance.getString("TICKETING_WEB_SETTING_URL", "")
                ).isNotEmpty() &&
                MainConfig.instance.getString("TICKETING_WEB_PROFILE_URL", "").isNullOrEmpty()
        addToggleButton(
            R.id.button_settings_webviewticket,
            isWebTicketEnabled,
            SettingsRunnableA(this, 0)
        )
        addButton(R.id.button_settings_main_stack, MainStackItem())
        addButton(R.id.button_takemethere_addresses, MyAddressesItem())

        val languageButton = addToggleButton(
            R.id.button_settings_language,
            MainConfig.instance.getBoolean("SETTINGS_SHOW_SYSTEM_LANGUAGE_BUTTON", false),
            SettingsAction(this, 0)
        )
        // The description is set only on API level TIRAMISU and above, and only when the row
        // exists. The row's visibility depends on the config flag alone.
        if (languageButton != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            languageButton.description = requireContext().getString(R.string.haf_settings_app_lang_descr)
        }

        addToggleButton(
            R.id.button_settings_feedback,
            MainConfig.instance.getBoolean("SMARTREVIEW_SETTING_BUTTON_ENABLED", false),
            SettingsRunnableC(this, 0)
        )
        addToggleButton(
            R.id.button_settings_reset,
            MainConfig.instance.getBoolean("SETTINGS_RESTORE_DEFAULT_SHOW", false),
            SettingsRunnableD(this, 0)
        )
        addToggleButton(
            R.id.button_settings_about,
            MainConfig.instance.getBoolean("SETTINGS_APP_INFO_SHOW", true),
            SettingsRunnableA(this, 1)
        )
        addToggleButton(
            R.id.button_settings_tutorial,
            MainConfig.instance.getBoolean("SETTINGS_TUTORIAL_SHOW", true) &&
                    MainConfig.instance.getBoolean("TUTORIAL_ENABLED", false),
            SettingsAction(this, 1)
        )
        addToggleButton(
            R.id.button_settings_whatsnew,
            MainConfig.instance.getBoolean("SETTINGS_WHATSNEW_SHOW", true) &&
                    MainConfig.instance.getBoolean("WHATS_NEW_ENABLED", false),
            SettingsRunnableC(this, 1)
        )

        // These three rows decide below whether the privacy group is shown.
        val pushButton = addButton(R.id.button_settings_push, PushAgreementItem())
        val trackingButton = addButton(R.id.button_settings_tracking, TrackingItem())
        val privacyButton = addToggleButton(
            R.id.button_settings_privacy,
            MainConfig.instance.getBoolean("SETTINGS_PRIVACY_SHOW", false),
            SettingsRunnableD(this, 1)
        )

        // The group shows when at least one of the push, tracking or privacy rows exists and is
        // visible. addButton has already hidden rows whose item reports itself as not visible.
        val isPrivacySectionVisible = (privacyButton != null && privacyButton.visibility == View.VISIBLE) ||
                (trackingButton != null && trackingButton.visibility == View.VISIBLE) ||
                (pushButton != null && pushButton.visibility == View.VISIBLE)

        val privacyLayout = view.findViewById<LinearLayout>(R.id.layout_settings_privacy)
        ViewUtils.setVisible(privacyLayout, isPrivacySectionVisible)
        // Divider hiding is skipped when the whole group is hidden.
        if (isPrivacySectionVisible) {
            hideLastDivider(privacyLayout)
        }

        val generalLayout = view.findViewById<ViewGroup>(R.id.layout_settings_general)
        hideLastDivider(generalLayout)

        val headings = intArrayOf(
            de.talnolor.android.R.id.text_allow_access,
            R.id.heading_settings_general,
            R.id.heading_settings_privacy
        )
        // Headings missing from the layout are skipped rather than failing.
        for (id in headings) {
            view.findViewById<View>(id)?.let {
                ViewCompat.setAccessibilityHeading(it, true)
            }
        }

        val allowAccessText = requireView().findViewById<TextView>(de.talnolor.android.R.id.text_allow_access)
        val permissions = PermissionUtils.getDangerousPermissions(context)

        val permissionList = requireView().findViewById<RecyclerView>(de.talnolor.android.R.id.layout_permission_button_list)

        // The list appears only when its RecyclerView exists and at least one dangerous permission
        // was found. Otherwise the "allow access" heading is hidden as well.
        if (permissionList != null && permissions.size > 0) {
            val layoutManager = PermissionLayoutManager(context)
            layoutManager.orientation = RecyclerView.VERTICAL
            permissionList.layoutManager = layoutManager

            val adapter = PermissionAdapter(requireContext(), this, permissions)
            adapter.onItemClick = SwitchCallback(this, 5)
            // Kept so onResume can refresh each permission's state.
            permissionAdapter = adapter
            permissionList.adapter = adapter
        } else {
            ViewUtils.setVisible(allowAccessText, false)
        }
    }

    /**
     * Returns null, and leaves the item unused, when the id is not in the view. A hidden item only
     * sets GONE and gets no listener. A visible item gets its description and status from
     * updateButton once, plus a click listener that tracks the analytics name before calling
     * onClick.
     */
    fun addButton(buttonId: Int, item: SettingsItem): SettingsButton? {
        val view = requireView().findViewById<SettingsButton>(buttonId)?.apply {
            if (!item.isVisible()) {
                visibility = View.GONE
            } else {
                updateButton(item, this)
                setOnClickListener {
                    trackButtonPress(item.getAnalyticsName())
                    item.onClick(SettingsClickHandler(this@SettingsFragment, item, this))
                }
            }
        }
        return view
    }

    /**
     * Unlike addButton, visibility comes from the caller's flag and is set explicitly in both
     * cases. Clicks run the action with no analytics tracking.
     */
    fun addToggleButton(buttonId: Int, isVisible: Boolean, action: Runnable): SettingsButton? {
        val button = requireView().findViewById<SettingsButton>(buttonId)
        button?.apply {
            if (isVisible) {
                visibility = View.VISIBLE
                setOnClickListener { action.run() }
            } else {
                visibility = View.GONE
            }
        }
        return button
    }

    /**
     * Both services are looked up once, when the item is created. The row shows when either one
     * exists, and a click prefers the ticket connector, falling back to the web ticket handler.
     */
    inner class TicketSettingsItem : SettingsItem() {
        val ticketConnector: TicketEosConnector? = ServiceLocator.get(TicketEosConnector::class.java)
        val webTicketHandler: WebTicketHandler? = ServiceLocator.get(WebTicketHandler::class.java)

        override fun getAnalyticsName(): String = "ticket-settings"

        override fun onClick(handler: SettingsClickHandler) {
            if (ticketConnector != null) {
                ticketConnector.showSettingsScreen(activity, true)
            } else {
                webTicketHandler?.showSettings()
            }
        }

        override fun isVisible(): Boolean {
            return when {
                ticketConnector != null -> true
                webTicketHandler != null -> true
                else -> false
            }
        }

        override fun getDescription(): String? = null
    }

    /**
     * Contract for item-driven rows. hasStatus defaults to true only for PushAgreementItem, and
     * isOn defaults to false, so any other item shows no status unless it overrides these.
     */
    abstract class SettingsItem {
        abstract fun getAnalyticsName(): String
        abstract fun onClick(handler: SettingsClickHandler)
        abstract fun getDescription(): String?
        abstract fun isVisible(): Boolean
        open fun hasStatus(): Boolean = this is PushAgreementItem
        open fun isOn(): Boolean = false

        interface SettingsItemListener {
            fun onSettingsClicked()
        }
    }

    inner class MyAddressesItem : SettingsItem() {
        override fun getAnalyticsName(): String = "myaddresses"

        /**
         * Nothing happens when the editTakeMe action is missing or is not a
         * DefaultStackNavigationAction.
         */
        override fun onClick(handler: SettingsClickHandler) {
            // The screen of the "editTakeMe" entry (DestinationScreen).
            (NavigationActionProvider.getAction("editTakeMe") as? DefaultStackNavigationAction)?.let { FragmentUtils.getNavigator(this@SettingsFragment).push(it.createScreen(requireActivity()), 7) }
        }

        override fun getDescription(): String {
            // Joins the titles of quick-access history entries with ", ". For titles Home and Work
            // it gives "Home, Work", and with no entries it gives an empty string.
            val descriptionBuilder = StringBuilder()
            val historyItems = History.getQuickAccessLocationHistory().items

            for (item in historyItems) {
                if (descriptionBuilder.isNotEmpty()) {
                    descriptionBuilder.append(", ")
                }
                descriptionBuilder.append(item.data.title)
            }
            return descriptionBuilder.toString()
        }

        /**
         * Hidden whenever an openid_login action exists, even if take-me-there is enabled.
         */
        override fun isVisible(): Boolean {
            return MainConfig.instance.isTakeMeThereEnabled() &&
                    NavigationActionProvider.getAction("openid_login") == null
        }
    }

    inner class MainStackItem : SettingsItem() {
        val settingsFragment: SettingsFragment get() = this@SettingsFragment
        /**
         * stackActions and stackTitles are filled together, so the same index refers to the same
         * action in both lists.
         */
        val stackActions = ArrayList<MenuAction>()
        val stackTitles = ArrayList<String>()

        init {
            // Keys that resolve to no action, or to something that is not a MenuAction, are
            // skipped.
            val stackValues = MainConfig.instance.getStringArray("SETTINGS_MAIN_STACK_VALUES", "")
            for (key in stackValues) {
                val action = NavigationActionProvider.getAction(key)
                if (action is MenuAction) {
                    stackActions.add(action)
                    stackTitles.add(requireContext().getString(action.title))
                }
            }
        }

        override fun getAnalyticsName(): String = "open-with"

        /**
         * The preselected choice is the position of the current default action. If that action is
         * not in the list, indexOf gives -1 and no item is checked.
         */
        override fun onClick(handler: SettingsClickHandler) {
            AlertDialog.Builder(requireContext()).apply {
                setTitle(requireContext().getString(R.string.haf_settings_main_stack))
                setSingleChoiceItems(
                    stackTitles.toTypedArray(),
                    stackActions.indexOf(MainActivity.getDefaultAction()),
                    DialogClickListener2(4, this@MainStackItem, handler)
                )
                create().show()
            }
        }

        /**
         * Falls back to an empty string when the default action is not one of the stack actions.
         */
        override fun getDescription(): String = stackTitles.getOrNull(stackActions.indexOf(
            MainActivity.getDefaultAction())) ?: ""

        override fun isVisible(): Boolean {
            // At least two actions are required, because a single action would leave nothing to
            // choose from.
            return MainConfig.instance.getBoolean("SETTINGS_MAIN_STACK", false) && stackActions.size > 1
        }
    }

    inner class PushAgreementItem : SettingsItem() {
        val settingsFragment: SettingsFragment get() = this@SettingsFragment

        override fun getAnalyticsName(): String = "push-useragreement"

        /**
         * The user's answer in the confirmation dialog is handled by UserAgreementListener, which
         * gets this item and the click handler.
         */
        override fun onClick(handler: SettingsClickHandler) {
            val onAccept = UserAgreementListener(this, handler)

            ConfirmationDialog(
                context,
                R.string.haf_settings_push,
                R.string.haf_settings_push_question
            ).show(onAccept)
        }

        override fun getDescription(): String = requireContext().getString(R.string.haf_settings_push_description)

        /**
         * Shown only when a push user agreement is required and either the push flag check or line
         * push is enabled.
         */
        override fun isVisible(): Boolean {
            return (MainConfig.instance.isPushFlagEnabled(Int.MAX_VALUE) ||
                    MainConfig.instance.getBoolean("ENABLE_LINE_PUSH", false)) &&
                    MainConfig.instance.getBoolean("PUSH_USER_AGREEMENT_REQUIRED", false)
        }

        override fun isOn(): Boolean = PushPermissionHelper.isAgreementAccepted(context)
    }

    inner class TrackingItem : SettingsItem() {
        override fun getAnalyticsName(): String = "usage-tracking"

        override fun onClick(handler: SettingsClickHandler) {
            val confirmation = TrackingConsentCallback(this, handler)
            ConfirmationDialog(context, R.string.haf_settings_tracking, R.string.haf_settings_tracking_question)
                .show(confirmation)
        }

        override fun getDescription(): String {
            // The text reflects the preference at the moment it is read. addButton reads it once,
            // while the rows are being wired.
            val statusText = if (trackingManager.isTrackingEnabled) {
                R.string.haf_settings_tracking_enabled
            } else {
                R.string.haf_settings_tracking_disabled
            }
            return requireContext().getString(statusText)
        }

        override fun isVisible(): Boolean = MainConfig.instance.getBoolean("TRACKING_AVAILABLE", false)

        /**
         * Overrides the default so this row also shows an on or off label that follows
         * isTrackingEnabled.
         */
        override fun hasStatus(): Boolean = true

        override fun isOn(): Boolean = trackingManager.isTrackingEnabled
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun updateButton(navigationAction: SettingsItem, settingsButton: SettingsButton) {
            settingsButton.description = navigationAction.getDescription()
            val stateDescription = if (navigationAction.hasStatus()) {
                if (navigationAction.isOn()) {
                    R.string.haf_settings_permissions_on
                } else {
                    R.string.haf_settings_permissions_off
                }
            } else {
                0
            }

            settingsButton.setStatus(stateDescription, navigationAction.isOn())
        }

        /**
         * Walks the children from the last one backwards and hides the bottom divider of the first
         * visible child that has one, then stops. For children [A visible, B visible, C gone],
         * only B's divider is hidden. An empty layout is left unchanged.
         */
        fun hideLastDivider(layout: ViewGroup) {
            var isVisible = false

            var i = layout.childCount - 1
            while (!isVisible && i >= 0) {
                val child = layout.getChildAt(i)
                val divider = child.findViewById<View>(R.id.divider_bottom)

                if (child.visibility == View.VISIBLE && divider != null) {
                    divider.visibility = View.GONE
                    isVisible = true
                }
                i--
            }
        }

        @JvmStatic
        fun trackButtonPress(type: String) {
            Webbug.trackEvent("settings-button-pressed", Webbug.Param("type", type))
        }
    }
}
