package app.talnolor

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import de.talnolor.data.rss.RssItem

/**
 * Shows the unread item of an automatically displayed channel ([RssChannelObserver] hands it over after a finished update).
 */
fun interface RssItemNotifier {
    fun showItem(activity: AppCompatActivity, item: RssItem)

    object Callbacks {
        /** Hands the first item that [data] holds to [notifier], then stops observing it. */
        class ItemObserver(
            private val data: LiveData<RssItem>,
            private val notifier: RssItemNotifier,
            private val activity: AppCompatActivity
        ) : Observer<RssItem?> {
            override fun onChanged(item: RssItem?) {
                if (item == null) return
                data.removeObserver(this)
                notifier.showItem(activity, item)
            }
        }
    }
}
