package app.talnolor

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import com.google.android.material.snackbar.Snackbar
import de.talnolor.android.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.utils.ByteArrayTools
import de.talnolor.utils.livedata.bindCompoundButton
import java.util.Locale

/**
 * Helpers of the push screens.
 */
object MonitorFlagsHelper {

    /** Monitor flags (upper case) that the push editor switches on and off together, under [name]. */
    class FlagGroup(val name: String, val flags: List<String>)

    /**
     * The flag groups offered for [abo]: the default monitor flags of its kind (the resources
     * haf_push_monitorflags_flags_*_default that new abos of the kind start with), as one group;
     * none for a kind without default flags.
     */
    @JvmStatic
    fun flagGroupsFor(context: Context, abo: MonitorSubscription): List<FlagGroup> {
        val resId = when (abo) {
            is ConnectionPushAbo -> R.string.haf_push_monitorflags_flags_connection_default
            is IntervalPushAbo -> R.string.haf_push_monitorflags_flags_interval_default
            is JourneyPushAbo -> R.string.haf_push_monitorflags_flags_journey_default
            else -> return emptyList()
        }
        val flags = context.getString(resId)
        if (flags.isEmpty()) return emptyList()
        return listOf(FlagGroup(context.getString(R.string.haf_push_monitorflags),
            ByteArrayTools.toArray(flags.uppercase(Locale.ROOT), ",").toList()))
    }

    /** Tells the user that push messages need the notification permission; nothing without a view. */
    @JvmStatic
    fun showPermissionDenied(view: View?) {
        if (view == null) return
        Snackbar.make(view, R.string.haf_push_journey_abo_no_permission, Snackbar.LENGTH_LONG).show()
    }

    /** The same hint, shown by the channel list. */
    @JvmStatic
    fun showPermissionDeniedHint(view: View?) {
        showPermissionDenied(view)
    }

    /** The weekdays chosen in [viewModel]'s editor, Monday first, as one value. */
    class WeekdayLiveData(context: Context, viewModel: PushEditViewModel) : MediatorLiveData<BooleanArray>() {
        init {
            viewModel.weekdaySelection.forEach { day ->
                addSource(day) { value = BooleanArray(7) { viewModel.weekdaySelection[it].value == true } }
            }
        }
    }

    /** The chosen [weekdays] in short: Monday to Friday, every day, or the days' short names. */
    @JvmStatic
    fun getWeekdayLabelString(weekdays: BooleanArray, context: Context): String = when {
        weekdays.all { it } -> context.getString(R.string.haf_push_repeat_short_every_day)
        weekdays.indices.all { weekdays[it] == (it < 5) } -> context.getString(R.string.haf_push_repeat_short_monday_to_friday)
        else -> {
            val names = context.resources.getStringArray(R.array.haf_push_weekdays_text_short_array)
            weekdays.indices.filter { weekdays[it] }.joinToString(", ") { names[it] }
        }
    }

    private fun addCheckBox(context: Context, container: LinearLayout, text: CharSequence): CheckBox =
        CheckBox(context).also {
            it.text = text
            container.addView(it)
        }

    /** One checkbox per weekday in [container], bound to [viewModel]'s weekday selection. */
    @JvmStatic
    fun bindWeekdayCheckboxes(context: Context, owner: LifecycleOwner, container: LinearLayout, viewModel: PushEditViewModel) {
        val names = context.resources.getStringArray(R.array.haf_push_weekdays_text_short_array)
        viewModel.weekdaySelection.forEachIndexed { i, day ->
            addCheckBox(context, container, names[i]).bindCompoundButton(owner, day)
        }
    }

    /** One checkbox per monitor flag group in [container]: checked adds the group's flags to the active ones. */
    @JvmStatic
    fun bindMonitorFlagCheckboxes(context: Context, container: LinearLayout, viewModel: PushEditViewModel) {
        viewModel.monitorFlagGroups.forEach { group ->
            val box = addCheckBox(context, container, group.name)
            box.isChecked = viewModel.activeFlags.value.orEmpty().containsAll(group.flags)
            box.setOnCheckedChangeListener { _, checked ->
                val others = viewModel.activeFlags.value.orEmpty() - group.flags.toSet()
                viewModel.activeFlags.value = if (checked) others + group.flags else others
            }
        }
    }

    /** One checkbox per push channel in [container], bound to whether the abo is sent to it. */
    @JvmStatic
    fun bindChannelCheckboxes(context: Context, owner: LifecycleOwner, container: LinearLayout, viewModel: PushEditViewModel) {
        viewModel.channelSubscriptions.forEach { (channel, subscribed) ->
            addCheckBox(context, container, channel.name.orEmpty()).bindCompoundButton(owner, subscribed)
        }
    }
}
