package app.talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import de.talnolor.android.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.RegionPushAbo
import de.talnolor.utils.PushUtils

/**
 * A push abo with its messages as a row of the push centre's list (PushSubscriptionAdapter): its
 * start and destination (a region abo: the region), when it runs, a badge while it has unread
 * messages, and the actions its kind offers. The adapter reads the row's parts through the
 * [ListItemModel] members named in its EntryViewHolder.
 */
class PushAboListItem(private val context: Context, counter: PushEventCounter) : ListItemModel<PushEventCounter>(counter) {

    private val abo: MonitorSubscription = counter.pushConfig

    private val intervalText: String? = (abo as? IntervalPushAbo)?.let { ViewSnackbar.intervalText(context, it) }

    override fun getTitle(): String? = (abo as? RegionPushAbo)?.regionName ?: abo.startLocationName

    override fun getDestination(): String? = abo.destinationLocationName

    override fun getNote(): String? = PushUtils.getAddInfo(context, abo)

    override fun getNoteStyle(): Int = 0

    override fun getIcon(): Drawable? = ContextCompat.getDrawable(
        context,
        when (abo) {
            is IntervalPushAbo -> R.drawable.haf_ic_push_interval
            is JourneyPushAbo -> R.drawable.haf_ic_journey
            else -> R.drawable.haf_ic_connection
        }
    )

    /** The visibility of the interval's description. */
    override fun getSubtitleVisibility(): Int = if (intervalText.isNullOrEmpty()) View.GONE else View.VISIBLE

    override fun getSubtitle(): CharSequence? = intervalText

    /** The visibility of the request options' description: not shown in the list. */
    override fun getLabelVisibility(): Int = View.GONE

    override fun getLabel(): CharSequence? = null

    /** The badge shows while a message is unread. */
    override fun isBadgeVisible(): Boolean = value.countNewEvents() > 0

    override fun getBadgeBackgroundResId(): Int = R.drawable.haf_ic_push_badge_unread

    /** The messages button. */
    override fun hasMessagesButton(): Boolean = true

    /** The details button. */
    override fun hasDetailsButton(): Boolean = AppMainConfig.SettingsStore.getBoolean("PUSH_MESSAGE_LIST_SHOW_DETAILS_BUTTON", true)

    /** The alternatives button. */
    override fun hasAlternativesButton(): Boolean =
        abo is ConnectionPushAbo && AppMainConfig.SettingsStore.getBoolean("PUSH_MESSAGE_LIST_SHOW_ALTERNATIVES_BUTTON", true)

    /** The edit button. */
    override fun hasEditButton(): Boolean = true

    /** The delete button. */
    override fun hasDeleteButton(): Boolean = AppMainConfig.SettingsStore.getBoolean("PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON", false)

    override fun getContentDescription(): String = listOfNotNull(getTitle(), getDestination(), getNote()).joinToString(", ")

    override fun isItemSame(other: TreeRecyclerAdapter.Node): Boolean =
        other is PushAboListItem && other.abo.id == abo.id && super.isItemSame(other)

    override fun isContentSame(other: TreeRecyclerAdapter.Node): Boolean =
        other is PushAboListItem && other.abo.status == abo.status && other.value.countNewEvents() == value.countNewEvents() &&
            other.getNote() == getNote()
}
