/*
 * Routes a dialog click to one of five actions picked by mode, casting target and argument to the
 * types that action needs. Mode 0 resets a network map and selects it again through the fragment's
 * map adapter. Mode 1 sets a request option to the clicked value. Mode 2 removes a push channel in
 * a coroutine. Mode 3 removes an RSS channel's push subscription and then runs a callback. Any
 * other mode sets the home navigation stack from the clicked entry.
 */
package app.talnolor

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import de.talnolor.app.menu.NavigationAction
import de.talnolor.data.request.options.model.EnumerableRequestOption
import de.talnolor.data.rss.RssChannel
import de.talnolor.utils.TrackingUtils
import kotlinx.coroutines.launch
import lib.app.navigation.screen.NavigationStack

/**
 * Dialog click listener whose action depends on [mode].
 */
class DialogClickListener2(private val mode: Int, private val target: Any, private val argument: Any?) : DialogInterface.OnClickListener {

    /**
     * The types of target and argument depend on mode; a mismatch throws ClassCastException.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                (target as NetworkMap).reset()
                // Selected again, the reset map is loaded anew.
                (argument as NetworkMapFragment).mapAdapter?.mapSelectionListener?.onMapSelected(target as NetworkMap)
            }
            1 -> {
                // The clicked index selects the option value, so `which` must lie inside
                // `option.values`, and the `!!` throws if that entry is null.
                val option = argument as EnumerableRequestOption<*>
                @Suppress("UNCHECKED_CAST")
                (target as OptionUiBuilder<RequestParams>).viewModel.modifyParams { setOption(option.key, true, option.values[which]!!) }
                dialog.dismiss()
            }
            2 -> {
                val pushChannelAdapter: PushChannelAdapter = target as PushChannelAdapter
                val pushChannel : PushChannel = (argument as PushChannel)
                // The dialog is dismissed first, so it closes before the coroutine on the
                // adapter's lifecycle scope removes the channel.
                dialog.dismiss()
                pushChannelAdapter.lifecycleOwner.lifecycleScope.launch {
                    pushChannelAdapter.removeChannel(pushChannel)
                }
            }
            3 -> {
                val subscriptionsFragment: SubscriptionsFragment = (target as SubscriptionsFragment)
                val rssChannel : RssChannel = (argument as RssChannel)
                // A channel with an empty push id does nothing here, and this branch never
                // dismisses the dialog itself.
                if (!rssChannel.pushId.isEmpty()) {
                    TrackingUtils.trackNewsEvent(4)
                    // The context and the callback are captured before launching, because
                    // `requireContext` throws if the fragment is detached by the time the
                    // coroutine runs.
                    val context = subscriptionsFragment.requireContext()
                    val callback = DispatchRunnable4(subscriptionsFragment, 19)
                    subscriptionsFragment.lifecycleScope.launch {
                        // The channel's push subscription is removed, then the push centre updated.
                        subscribeToRssCoroutine(false, rssChannel, context)
                        callback.run()
                    }
                }
            }
            else -> {
                val mainStackItem: SettingsFragment.MainStackItem = target as SettingsFragment.MainStackItem
                val listener: SettingsFragment.SettingsItem.SettingsItemListener? = argument as SettingsFragment.SettingsItem.SettingsItemListener?
                dialog.dismiss()
                val action: NavigationAction? = mainStackItem.stackActions[which]
                // The navigator is only updated while the settings fragment is added, but the tag
                // is stored in either case.
                if (mainStackItem.settingsFragment.isAdded()) {
                    FragmentUtils.getNavigator(mainStackItem.settingsFragment).setHomeStack(action as? NavigationStack)
                }
                // If the clicked entry is null, the `!!` throws here after the dialog has already
                // been dismissed.
                AppConstants.getMap("appstack").put("mainstack", (action!!).tag)
                listener?.onSettingsClicked()
            }
        }
    }
}
