/*
 * Shows the user's push subscriptions as six sections under one tree root: single trip alarms,
 * commuter alarms, reminders, regions, journey alarms and RSS channels. onCreate gets the view
 * models and builds each section with its header, add label, item factory, callbacks and sort
 * order. onCreateView inflates the layout and creates the adapter over the shared root. It then
 * observes the SubscriptionsViewModel, so each item list is submitted to its section and each
 * visibility flag inserts that section into the root or removes it. Row actions go from the
 * adapter to the owning section's listener, which navigates, shows dialogs or starts deletes.
 * onResume registers an update broadcast receiver that is stored on the view model and refreshes;
 * onPause unregisters that receiver.
 */
package app.talnolor

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import de.talnolor.app.menu.navigationactions.News
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.ui.notification.Section
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.Text
import de.talnolor.utils.TrackingUtils
import de.talnolor.utils.UiUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.bindCompoundButton
import de.talnolor.utils.livedata.bindTextResource
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import de.talnolor.utils.putRequestParams
import kotlinx.coroutines.launch

open class SubscriptionsFragment : BaseFragment() {

    companion object {

        const val DEFAULT_FLAGS = 0

        // Clears every section except the given one; the RSS section is not touched.
        @JvmStatic
        fun clearOtherSections(fragment: SubscriptionsFragment, section: Section<*>) {
            // Sections are compared by identity, so only the exact instance passed in is kept. For
            // example, when the RSS listener reports its section cleared, all five other sections
            // are cleared.
            if (fragment.singlePushSection !== section) {
                fragment.singlePushSection.clear()
            }
            if (fragment.intervalPushSection !== section) {
                fragment.intervalPushSection.clear()
            }
            if (fragment.regionsSection !== section) {
                fragment.regionsSection.clear()
            }
            if (fragment.journeyPushSection !== section) {
                fragment.journeyPushSection.clear()
            }
            if (fragment.reminderSection !== section) {
                fragment.reminderSection.clear()
            }
        }

    }

    lateinit var rootView: View
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Nullable and used through ?. below, so a layout without the switch does not throw here.
     */
    var pauseSwitch: SwitchMaterial? = null
    lateinit var subscriptionsList: RecyclerView
    lateinit var adapter: PushSubscriptionAdapter

    /**
     * Root node of the adapter tree. Active sections are its children, inserted and removed by
     * setSectionActive.
     */
    lateinit var dispatcher: TreeRecyclerAdapter.Node

    lateinit var subscriptionsViewModel: SubscriptionsViewModel
    lateinit var pushViewModel: PushEditViewModel
    lateinit var activityViewModel: ActivityViewModel

    /**
     * The four alarm sections hold PushEventCounter entries, reminders hold ReminderSettings, and
     * RSS holds ChannelWithItems. These types must match the casts made in each callbacks class.
     */
    lateinit var singlePushSection: Section<PushEventCounter>
    lateinit var intervalPushSection: Section<PushEventCounter>
    lateinit var regionsSection: Section<PushEventCounter>
    lateinit var journeyPushSection: Section<PushEventCounter>
    lateinit var reminderSection: Section<ReminderSettings>
    lateinit var rssPushSection: Section<ChannelWithItems>

    /**
     * Compares two sections by the difference of their order values. For example, reminders (2)
     * against regions (3) gives -1. This comparator is passed to insertChild whenever a section is
     * activated, and it assumes both nodes are Sections.
     */
    val payload = NodeComparator { a, b -> (a as Section<*>).order - (b as Section<*>).order }

    final override fun onCreate(savedInstanceState: Bundle?) {
        // This view model is scoped to the activity, so every fragment of that activity that asks
        // for it gets the same instance, including its refreshEvents. The other two come from
        // FragmentUtils.viewModelProvider(this).
        activityViewModel = ViewModelProvider(requireActivity()).get(ActivityViewModel::class.java)
        subscriptionsViewModel = FragmentUtils.viewModelProvider(this).get(SubscriptionsViewModel::class.java)
        pushViewModel = FragmentUtils.viewModelProvider(this).get(PushEditViewModel::class.java)
        super.onCreate(savedInstanceState)
        dispatcher = TreeRecyclerAdapter.Node()
        // Each Section receives, in order: header text, add label, a factory turning an entry into
        // its list item, the listener for its rows, and its sort order. The sort orders run from 0
        // to 5.
        singlePushSection = Section(
                requireContext().getString(R.string.haf_header_single_push),
                requireContext().getString(R.string.haf_push_add_trip_alarm),
                { PushAboListItem(requireContext(), it) },
                TripAlarmCallbacks(),
                0
        )
        intervalPushSection = Section(
                requireContext().getString(R.string.haf_header_interval_push),
                requireContext().getString(R.string.haf_push_add_commuter_alarm),
                { PushAboListItem(requireContext(), it) },
                CommuterAlarmCallbacks(),
                1
        )
        reminderSection = Section(
                requireContext().getString(R.string.haf_header_reminder),
                requireContext().getString(R.string.haf_push_add_reminder),
                { ReminderListItem(requireContext(), it) },
                ReminderCallbacks(),
                2
        )
        // Regions are the only section created with a null add label.
        regionsSection = Section(
                requireContext().getString(R.string.haf_header_regions),
                null,
                { PushAboListItem(requireContext(), it) },
                RegionCallbacks(),
                3
        )
        journeyPushSection = Section(
                requireContext().getString(R.string.haf_header_journey_push),
                requireContext().getString(R.string.haf_push_add_journey_alarm),
                { PushAboListItem(requireContext(), it) },
                JourneyAlarmCallbacks(),
                4
        )
        rssPushSection = Section(
                requireContext().getString(R.string.haf_header_rss_push),
                requireContext().getString(R.string.haf_push_add_rss_push),
                { RssChannelListItem(requireContext(), it) },
                RssCallbacks(),
                5
        )
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_subscriptions, container, false)
        pauseSwitch = rootView.findViewById(R.id.push_global_pause_switch)

        // The pause switch is visible only when PUSH_HIDE_GLOBAL_PUSH_PAUSE reads false. Because
        // true is passed as the fallback, the switch stays hidden unless the config says
        // otherwise.
        val hide = AppMainConfig.instance.getBoolean("PUSH_HIDE_GLOBAL_PUSH_PAUSE", true)
        ViewUtils.setVisible(pauseSwitch, !hide)

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh)
        // Pull-to-refresh follows the app config. Without it, refreshes still come from
        // refreshEvents, onResume and update broadcasts.
        swipeRefreshLayout.isEnabled = AppMainConfig.instance.isPullToRefreshEnabled
        SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipeRefreshLayout)

        subscriptionsList = rootView.findViewById(R.id.list_subscriptions)
        // Refresh events are bound to the view's lifecycle, so the observer added in onCreateView
        // goes away with the view.
        activityViewModel.refreshEvents.observe(viewLifecycleOwner) { subscriptionsViewModel.refresh(true) }
        // Every row action casts the entry's parent to Section and forwards entry.value to that
        // section's listener, so a row always reaches the callbacks of its own section.
        // entry.value is asserted non-null with !!. A plain row click instead toggles the entry
        // inside its section.
        adapter = PushSubscriptionAdapter(object : PushSubscriptionAdapter.PushSubscriptionListener {
            override fun onEntryClick(entry: ListItemModel<*>) = (entry.parent as Section<*>).toggle(entry)
            override fun onMessages(entry: ListItemModel<*>) = (entry.parent as Section<*>).listener.onOpen(entry.value!!)
            override fun onDetails(entry: ListItemModel<*>) = (entry.parent as Section<*>).listener.onClick(entry.value!!)
            override fun onAlternatives(entry: ListItemModel<*>) = (entry.parent as Section<*>).listener.onSelect(entry.value!!)
            override fun onEdit(entry: ListItemModel<*>) = (entry.parent as Section<*>).listener.onEdit(entry.value!!)
            override fun onDelete(entry: ListItemModel<*>) = (entry.parent as Section<*>).listener.onDelete(entry.value!!)
        })
        subscriptionsList.adapter = adapter
        adapter.setRoot(dispatcher)
        // Any full change reported by the adapter stops the refresh spinner, so the indicator ends
        // once new data has been applied.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = swipeRefreshLayout.setRefreshing(false)
        })

        // Each emission resubmits the section's whole list through submitSection, together with
        // the view model's current selectedItem.
        subscriptionsViewModel.singlePushItems.observe(this) { submitSection(singlePushSection, it) }
        subscriptionsViewModel.intervalPushItems.observe(this) { submitSection(intervalPushSection, it) }
        subscriptionsViewModel.regionItems.observe(this) { submitSection(regionsSection, it) }
        subscriptionsViewModel.journeyPushItems.observe(this) { submitSection(journeyPushSection, it) }
        subscriptionsViewModel.reminderItems.observe(this) { submitSection(reminderSection, it) }
        subscriptionsViewModel.rssItems.observe(this) { submitSection(rssPushSection, it) }
        // alarmsVisible controls the RSS section, not an alarm section. In all these visibility
        // observers, it == true treats a null value as false, so an unset flag removes the
        // section.
        subscriptionsViewModel.alarmsVisible.observe(this) { setSectionActive(it == true, rssPushSection) }
        // loadingState also drives the spinner directly, in addition to the adapter observer
        // above; null stops it.
        subscriptionsViewModel.loadingState.observe(this) { swipeRefreshLayout.isRefreshing = it == true }
        subscriptionsViewModel.singleVisible.observe(this) { setSectionActive(it == true, singlePushSection) }
        subscriptionsViewModel.intervalVisible.observe(this) { setSectionActive(it == true, intervalPushSection) }
        subscriptionsViewModel.regionVisible.observe(this) { setSectionActive(it == true, regionsSection) }
        subscriptionsViewModel.journeyVisible.observe(this) { setSectionActive(it == true, journeyPushSection) }
        subscriptionsViewModel.reminderVisible.observe(this) { setSectionActive(it == true, reminderSection) }
        // The list is disabled while the view model reports an update in progress; null counts as
        // not updating.
        subscriptionsViewModel.viewUpdating.observe(viewLifecycleOwner) { subscriptionsList.isEnabled = it != true }
        // The switch label is derived from the pause flag through ValueMapper2, with null treated
        // as false.
        val pauseText = subscriptionsViewModel.isGlobalPaused.map { ValueMapper2(12).apply(it == true) as Text }
        pauseSwitch?.let { it.bindTextResource(this, pauseText) }
        // The switch's checked state is bound to isGlobalPaused. Every value that flag emits while
        // the view is active is then passed on to setGlobalPause by the observer on the next line.
        pauseSwitch?.let { it.bindCompoundButton(this, subscriptionsViewModel.isGlobalPaused) }
        subscriptionsViewModel.isGlobalPaused.observe(viewLifecycleOwner) { subscriptionsViewModel.setGlobalPause(it == true) }
        bindEmptyText(rootView.findViewById(R.id.push_text_no_subscriptions), subscriptionsViewModel.emptyMessage)
        swipeRefreshLayout.setOnRefreshListener { subscriptionsViewModel.refresh(true) }
        return rootView
    }

    final override fun onPause() {
        super.onPause()
        // Undoes onResume by unregistering the receiver stored on the view model. The field is
        // then cleared, so a second onPause without a resume in between unregisters nothing.
        val viewModel = subscriptionsViewModel
        val broadcastManager = LocalBroadcastManager.getInstance(viewModel.getApplication<Application>())
        val receiver = viewModel.receiver
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver)
        }
        viewModel.receiver = null
    }

    final override fun onResume() {
        super.onResume()
        val viewModel = subscriptionsViewModel
        val broadcastManager = LocalBroadcastManager.getInstance(viewModel.getApplication<Application>())
        // A new UpdateReceiver is made on every resume and stored on the view model so onPause can
        // unregister that same instance. It listens for the local UPDATE_UI action, which
        // RssCallbacks.onDelete also sends after an unsubscribe.
        val receiver = viewModel.UpdateReceiver()
        broadcastManager.registerReceiver(receiver, IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"))
        viewModel.receiver = receiver
        Webbug.trackScreen(requireActivity(), "pushcenter-main")
        // Every resume forces a reload, so returning from an edit or detail screen shows current
        // data.
        subscriptionsViewModel.refresh(true)
    }

    /**
     * Shared listener for the four sections whose entries are PushEventCounter; every entry is
     * cast to that type. Subclasses supply onClick, and some add tracking before calling the
     * inherited onAdd.
     */
    abstract inner class AlarmItemCallbacks : Section.Listener {

        final override fun onItemsUpdated(added: ArrayList<ListItemModel<*>>) {
            // Items a section reports as newly added are passed on to the adapter through
            // updateSubscriptions.
            updateSubscriptions(added)
        }

        final override fun onSectionCleared(section: Section<*>) {
            clearOtherSections(this@SubscriptionsFragment, section)
        }

        /**
         * The config is put into the PushEditViewModel scoped under this fragment's default scope
         * name before navigating, so that view model already holds it when PushMessageNavigator
         * enters the config.
         */
        final override fun onEdit(entry: Any) {
            val push = entry as PushEventCounter
            val scopeName = FragmentUtils.getDefaultScopeName(this@SubscriptionsFragment)
            FragmentUtils.scopedViewModels(requireActivity(), this@SubscriptionsFragment, scopeName)[PushEditViewModel::class.java].showAbo(push.pushConfig, false)
            PushMessageNavigator.of(this@SubscriptionsFragment, push.pushConfig).enter(push.pushConfig)
        }

        final override fun onDelete(entry: Any) {
            val push = entry as PushEventCounter
            val text = requireActivity().getString(R.string.haf_text_push_delete_abo)
            // The confirmation is built inside handler.post, so it appears on a later pass of that
            // handler's queue rather than within the row callback. OK tracks the delete and calls
            // performAboAction with the config id, and SubscriptionProgressCallbacks then shows
            // and hides the loading dialog.
            handler.post {
                AlertDialog.Builder(requireContext()).setTitle(text).setPositiveButton(R.string.haf_ok) { _, _ ->
                    TrackingUtils.trackPushEvent(4, push.pushConfig)
                    subscriptionsViewModel.performAboAction(push.pushConfig.id, SubscriptionProgressCallbacks())
                }.setNegativeButton(R.string.haf_cancel, null).show()
            }
        }

        final override fun onClearSelection() {
            // Clearing the selection means submitSection passes null as the selected item on the
            // next list update.
            subscriptionsViewModel.selectedItem = null
        }

        override fun onAdd() {
            // Adding any alarm starts a trip search. Subclasses that track the press call this
            // after their own event.
            TripSearchScreen.Builder().start(FragmentUtils.getNavigator(this@SubscriptionsFragment))
        }

        final override fun onOpen(entry: Any) {
            val push = entry as PushEventCounter
            FragmentUtils.getNavigator(this@SubscriptionsFragment).navigate(PushMessageListFragment.newInstance(push.pushConfig), Push, 7)
        }

        final override fun onSelect(entry: Any) {
            val config = (entry as PushEventCounter).pushConfig
            // The block calls requireActivity and the navigator, so it is handed to
            // runWhenAttached instead of running directly.
            runWhenAttached { PushMessageNavigator.of(this@SubscriptionsFragment, config).openAlternatives(requireActivity(), FragmentUtils.getNavigator(this@SubscriptionsFragment)) }
        }

    }

    /**
     * Trip alarms track the add press before the shared trip search. A click navigates to the
     * subscription through PushMessageNavigator.
     */
    inner class TripAlarmCallbacks : AlarmItemCallbacks() {
        override fun onAdd() {
            Webbug.trackEvent("pushcenter-tripalarm-add-pressed")
            super.onAdd()
        }

        override fun onClick(`object`: Any) {
            val push = `object` as PushEventCounter
            val config = push.pushConfig
            runWhenAttached { PushMessageNavigator.of(this@SubscriptionsFragment, config).navigate(requireActivity(), FragmentUtils.getNavigator(this@SubscriptionsFragment)) }
        }
    }

    /**
     * Commuter alarms behave like trip alarms but track the add press under their own event name.
     */
    inner class CommuterAlarmCallbacks : AlarmItemCallbacks() {
        override fun onAdd() {
            Webbug.trackEvent("pushcenter-commuteralarm-add-pressed")
            super.onAdd()
        }

        override fun onClick(`object`: Any) {
            val push = `object` as PushEventCounter
            val config = push.pushConfig
            runWhenAttached { PushMessageNavigator.of(this@SubscriptionsFragment, config).navigate(requireActivity(), FragmentUtils.getNavigator(this@SubscriptionsFragment)) }
        }

    }

    /**
     * Journey alarms keep the untracked onAdd from AlarmItemCallbacks.
     */
    inner class JourneyAlarmCallbacks : AlarmItemCallbacks() {

        override fun onClick(`object`: Any) {
            val push = `object` as PushEventCounter
            val config = push.pushConfig
            runWhenAttached { PushMessageNavigator.of(this@SubscriptionsFragment, config).navigate(requireActivity(), FragmentUtils.getNavigator(this@SubscriptionsFragment)) }
        }

    }

    /**
     * Regions also keep the untracked inherited onAdd, and navigate on click like the other alarm
     * sections.
     */
    inner class RegionCallbacks : AlarmItemCallbacks() {
        override fun onClick(`object`: Any) {
            val push = `object` as PushEventCounter
            val config = push.pushConfig
            runWhenAttached { PushMessageNavigator.of(this@SubscriptionsFragment, config).navigate(requireActivity(), FragmentUtils.getNavigator(this@SubscriptionsFragment)) }
        }
    }

    /**
     * Listener for the reminder section; its entries are ReminderSettings.
     */
    inner class ReminderCallbacks : Section.Listener {

        override fun onItemsUpdated(added: ArrayList<ListItemModel<*>>) {
            updateSubscriptions(added)
        }

        /**
         * Loads the connection behind a reminder. A cancellable progress dialog is posted, and
         * cancelling it cancels the connection flow's job when one exists. push.start then reports
         * to ConnectionLoadListener, which hides the dialog and either opens the connection
         * details or shows a failure toast.
         */
        override fun onOpen(entry: Any) {
            val settings = entry as ReminderSettings
            val push = ConnectionPushSubscription(requireContext(), settings)
            val context = requireContext()
            val text = resources.getString(R.string.haf_push_load_connection)
            val cancelListener = DialogInterface.OnCancelListener { push.connectionFlow?.job?.cancel() }
            handler.post {
                // Any dialog still showing is dismissed before the new one replaces it, so
                // progressDialog refers to at most one open dialog.
                progressDialog?.dismiss()
                progressDialog = AlertDialog.Builder(context).setMessage(text).setCancelable(true).setOnCancelListener(cancelListener).show()
            }
            push.start(ConnectionLoadListener())
        }

        override fun onClick(`object`: Any) {
            val settings = `object` as ReminderSettings
            // ReminderTask 16 (EntriesUpdateTask 16): the reminder editor AlertScreen, with the reminder set on the
            // scoped AlertViewModel that it finds by the scope name.
            runWhenAttached {
                val scopeName = FragmentUtils.getDefaultScopeName(this@SubscriptionsFragment)
                FragmentUtils.scopedViewModels(requireActivity(), this@SubscriptionsFragment, scopeName)[AlertViewModel::class.java].setAlert(settings, false)
                val screen = AlertScreen()
                screen.arguments = Bundle().apply { putString("ScopedViewModels.scopeName", scopeName) }
                FragmentUtils.getNavigator(this@SubscriptionsFragment).navigate(screen, Push, 7)
            }
        }

        override fun onDelete(entry: Any) {
            val reminder = entry as ReminderSettings
            val text = requireContext().getString(R.string.haf_text_push_delete_reminder)
            handler.post {
                // DeleteReminderAction 4 (ActionRunnable3 4): the confirmation; OK (ViewOnClickListener 1, not in the
                // tree) deletes the reminder with its alarm.
                AlertDialog.Builder(requireContext()).setTitle(text)
                    .setPositiveButton(R.string.haf_ok) { _, _ -> ReminderManager.getInstance(requireContext()).delete(reminder) }
                    .setNegativeButton(R.string.haf_cancel, null).show()
            }
        }

        override fun onClearSelection() {
            subscriptionsViewModel.selectedItem = null
        }

        /**
         * Reminders are added from a trip search too, tracked under their own event name.
         */
        override fun onAdd() {
            Webbug.trackEvent("pushcenter-hoponoffalarm-add-pressed")
            TripSearchScreen.Builder().start(FragmentUtils.getNavigator(this@SubscriptionsFragment))
        }

        override fun onSectionCleared(section: Section<*>) {
            clearOtherSections(this@SubscriptionsFragment, section)
        }

        override fun onEdit(entry: Any) {
            entry as ReminderSettings
        }

        override fun onSelect(entry: Any) {
            entry as ReminderSettings
        }

    }

    /**
     * Listener for the RSS section; its entries are ChannelWithItems.
     */
    inner class RssCallbacks : Section.Listener {

        override fun onItemsUpdated(added: ArrayList<ListItemModel<*>>) {
            updateSubscriptions(added)
        }

        /**
         * Opens the news feed for this channel, with the channel id as its only argument.
         */
        override fun onOpen(entry: Any) {
            val channelData = entry as ChannelWithItems
            val navigator = FragmentUtils.getNavigator(this@SubscriptionsFragment)
            val channelId = channelData.channel.id
            val screen = NewsFeedScreen()
            val args = Bundle()
            args.putString("NewsFeedScreen.EXTRA_CHANNEL_ID", channelId)
            screen.setArguments(args)
            navigator.navigate(screen, null, 7)
        }

        override fun onClick(`object`: Any) {
            `object` as ChannelWithItems
        }

        override fun onDelete(entry: Any) {
            val channelData = entry as ChannelWithItems
            val text = getString(R.string.haf_text_push_delete_abo)
            handler.post {
                AlertDialog.Builder(requireContext()).setTitle(text).setPositiveButton(R.string.haf_ok) { _, _ ->
                    val rssChannel = channelData.channel
                    // For a channel with an empty pushId, OK does nothing more: nothing is tracked
                    // or unsubscribed.
                    if (!rssChannel.pushId.isEmpty()) {
                        TrackingUtils.trackNewsEvent(4)
                        val context = requireContext()
                        // The context is taken before launching, so the coroutine does not call
                        // requireContext later. The work runs in lifecycleScope and is cancelled
                        // if that lifecycle is destroyed first. UPDATE_UI is broadcast only after
                        // subscribeToRssCoroutine has returned, and the UpdateReceiver registered
                        // in onResume listens for it.
                        lifecycleScope.launch {
                            subscribeToRssCoroutine(false, rssChannel, context)
                            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"))
                        }
                    }
                }.setNegativeButton(R.string.haf_cancel, null).show()
            }
        }

        override fun onClearSelection() {
            subscriptionsViewModel.selectedItem = null
        }

        override fun onAdd() {
            Webbug.trackEvent("pushcenter-newsalarm-add-pressed")
            // Adding an RSS push opens the news feed rather than a trip search.
            val feed = NewsFeedFragment()
            FragmentUtils.getNavigator(this@SubscriptionsFragment).navigate(feed, News, 12)
        }

        override fun onSectionCleared(section: Section<*>) {
            clearOtherSections(this@SubscriptionsFragment, section)
        }

        override fun onEdit(entry: Any) {
            entry as ChannelWithItems
        }

        override fun onSelect(entry: Any) {
            entry as ChannelWithItems
        }

    }

    /**
     * Receives the result of the connection load started in ReminderCallbacks.onOpen. Both
     * outcomes first hide the progress dialog that onOpen posted.
     */
    inner class ConnectionLoadListener : ConnectionPushSubscription.Listener {

        override fun onConnection(connection: Connection, params: ConnectionRequestParams) {
            hideProgressDialog()
            val activity: FragmentActivity = requireActivity()
            val args = Bundle()
            if (params != null) {
                args.putRequestParams("de.talnolor.arguments.details.requestParams", params)
            }
            val fragment = ConnectionDetailsScreen()
            fragment.setArguments(args)
            if (activity != null && connection != null) {
                // The connection is selected on the ConnectionState tied to the activity and the
                // new screen before navigating, so the selection is in place when the screen is
                // shown.
                ConnectionState.forScreen(activity, fragment).select(connection, null)
            }

            FragmentUtils.getNavigator(this@SubscriptionsFragment).navigate(fragment, Push, 7)

        }

        override fun onFailure() {
            hideProgressDialog()
            UiUtils.showToast(context, resources.getString(R.string.haf_push_load_failed))
        }

    }

    /**
     * Progress callbacks passed to performAboAction. onStart posts a cancellable loading dialog.
     * onRefresh hides it. setSubtitle hides it and toasts the message. Cancelling the dialog
     * cancels the view model's runningRequest.
     */
    inner class SubscriptionProgressCallbacks : ScreenCallbacks, DialogInterface.OnCancelListener {

        override fun onRefresh() {
            hideProgressDialog()
        }

        override fun setSubtitle(subTitle: CharSequence) {
            hideProgressDialog()
            UiUtils.showToast(context, subTitle)
        }

        override fun onCancel(dialog: DialogInterface) {
            subscriptionsViewModel.runningRequest?.cancel()
            hideProgressDialog()
        }

        override fun onStart() {
            handler.post {
                progressDialog?.dismiss()
                // The content view is set after show(), replacing the dialog's content with the
                // loading layout. This dialog object is also the one tracked in progressDialog.
                progressDialog = AlertDialog.Builder(requireContext()).setCancelable(true).setOnCancelListener(this).show()
                    .also { it.setContentView(de.talnolor.android.R.layout.haf_load_view) }
            }
        }

    }

    /**
     * Handles the dialog like SubscriptionProgressCallbacks, but cancelling it cancels the view
     * model's currentBooking, when set, instead of runningRequest.
     */
    inner class ConnectionProgressCallbacks : ScreenCallbacks, DialogInterface.OnCancelListener {

        override fun onRefresh() {
            hideProgressDialog()
        }

        override fun setSubtitle(subTitle: CharSequence?) {
            hideProgressDialog()
            UiUtils.showToast(context, subTitle)
        }

        override fun onCancel(dialog: DialogInterface?) {
            val booking = subscriptionsViewModel.currentBooking
            if (booking != null) {
                booking.cancel(null)
            }
            hideProgressDialog()
        }

        override fun onStart() {
            handler.post {
                progressDialog?.dismiss()
                progressDialog = AlertDialog.Builder(requireContext()).setCancelable(true).setOnCancelListener(this).show()
                    .also { it.setContentView(de.talnolor.android.R.layout.haf_load_view) }
            }
        }
    }

    /**
     * Hands the section its full new list together with the currently selected item, so a section
     * rebuilt from fresh data also receives the selection.
     */
    fun <T> submitSection(section: Section<T>, items: List<T>?) {
        section.submit(items, subscriptionsViewModel.selectedItem)
    }

    /**
     * Activating inserts the section under the root, ordered by payload and holding the root's
     * lock. Deactivating removes it only if it is present, and notifies the root only when
     * something was actually removed. For example, regionVisible false takes out regionsSection,
     * and a later true puts it back.
     */
    fun setSectionActive(active: Boolean, section: Section<*>) {
        if (active) {
            val root = dispatcher
            synchronized(root) {
                root.insertChild(section, 0, payload)
            }
        } else {
            val root = dispatcher
            val children = root.children
            if (children != null && children.remove(section)) {
                root.notifyChildrenChanged()
            }
        }
    }

    /**
     * Each added item goes to the adapter, and a selected one becomes the view model's
     * selectedItem. If several are selected, the last one in the list wins.
     */
    fun updateSubscriptions(added: ArrayList<ListItemModel<*>>) {
        for (item in added) {
            adapter.addItem(item)
            if (item.isSelected) {
                subscriptionsViewModel.selectedItem = item
            }
        }
    }
}
