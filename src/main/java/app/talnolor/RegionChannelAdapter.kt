package app.talnolor

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import de.talnolor.android.R
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.bindCompoundButton
import java.lang.ref.WeakReference

/**
 * Adapter that lists the channels of a region, each with a checkbox bound to its subscription.
 */
class RegionChannelAdapter(@JvmField val settings: PushEditViewModel, lifecycleOwner: LifecycleOwner) : RecyclerAdapterBase(R.layout.haf_view_region_settings_entry) {
    @JvmField
    val channels: ArrayList<PushChannel>

    private val lifecycleOwnerRef: WeakReference<LifecycleOwner>

    init {
        // Snapshot of the keys at construction; channels added to the map later are not listed.
        channels = ArrayList(settings.channelSubscriptions.keys)
        // Held weakly so the adapter does not keep the owner alive; bindView throws if it has been
        // collected.
        lifecycleOwnerRef = WeakReference(lifecycleOwner)
    }

    override fun bindView(position: Int, view: View) {
        val channel = channels[position]
        ViewUtils.setText(view.findViewById<TextView>(R.id.text_region_channel_name), channel.name)
        val cb = view.findViewById<CheckBox>(R.id.checkbox_region_channel)
        // The layout may lack a checkbox; then only the name is set.
        if (cb != null) {
            val viewTypes = channel.entries
            // Only channels without view types or with the statistics region type can be toggled
            val deactivated = viewTypes.isEmpty() || viewTypes.contains(PushChannel.ViewType.STATISTICS_REGION)
            cb.isEnabled = deactivated
            if (deactivated) {
                val owner = lifecycleOwnerRef.get()
                    ?: throw IllegalStateException("LifecycleOwner must not be null")
                // Binding happens only for toggleable channels. The LiveData is null when the map
                // has no entry for this channel; then nothing is bound.
                settings.channelSubscriptions.get(channel)?.let { cb.bindCompoundButton(owner, it) }
            }
        }
    }

    override fun getItemCount(): Int {
        return channels.size
    }
}
