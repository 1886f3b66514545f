package app.talnolor

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import de.talnolor.common.R
import de.talnolor.ui.view.ProductLineView
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.Text
import de.talnolor.utils.UiUtils
import de.talnolor.utils.livedata.Event

/**
 * Observer that handles the change for one of several targets, selected by [index].
 */
class ObserverDispatcher3(val target: Any, val index: Int) : Observer<Any?> {

    /**
     * Each index expects a fixed target type and value type; a mismatched pair fails the cast with
     * a ClassCastException.
     */
    override fun onChanged(value: Any?) {
        when (index) {
            0 -> {
                // lacks ConnectionOverviewFragment.showSubscriptionMessage (another version's, in no file)
                // target as ConnectionOverviewFragment
                // value as ConnectionOverviewViewModel.SubscriptionMessage?
                // value?.let {
                //     // The message is shown from a coroutine in the fragment's lifecycle scope, so
                //     // it is cancelled when that lifecycle ends.
                //     target.lifecycleScope.launch {
                //         target.showSubscriptionMessage(it)
                //     }
                // }
            }
            1 -> {
                target as FavoriteLocationDialog
                // The value is cast as non-null, so a null emission fails here instead of being
                // skipped.
                value as Text
                val builder = AlertDialog.Builder(target.requireContext())
                builder.setMessage(value.get(target.requireContext()))
                    .setNegativeButton(R.string.haf_cancel, null)
                    .show()
            }
            2 -> {
                // lacks LocationSearchFragment.isFavoritesEnabled, LocationSearchRunnable (another version's, in no file)
                // target as LocationSearchFragment
                // value as Boolean?
                // target.isFavoritesEnabled = value == true
                // // The follow-up work runs 100 ms later on the main thread, after the flag is set.
                // Handler(Looper.getMainLooper()).postDelayed(LocationSearchRunnable(target, 1), 100)
            }
            3 -> {
                target as NewProfileScreen
                value as ConnectionRequestParams?
                val builder = TripSearchScreen.Builder()
                builder.requestParams = value
                builder.start(FragmentUtils.getNavigator(target))
            }
            4 -> {
                target as ProfileListFragment
                value as LoadError?
                value?.let {
                    UiUtils.showToast(target.requireContext(), ErrorMessageFormatter.formatErrorForOutput(target.requireContext(), it))
                }
            }
            5 -> {
                target as ProductLineView
                value as Unit?
                target.previewMapClickListener?.onClick(null)
            }
            else -> {
                // The fallback unwraps an Event with peek, so it does not mark the event as
                // handled before forwarding its content.
                target as Observer<Any?>
                value as Event<*>
                target.onChanged(value.peek())
            }
        }
    }
}
