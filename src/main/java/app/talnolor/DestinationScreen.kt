/*
 * Lists the quick-access locations of the history, following the history's live items, and keeps
 * two providers registered in a shared store for as long as this screen exists. The providers are
 * registered in onCreate. onDestroy removes a provider only while the store still holds that same
 * instance, so a registration made later under the same key by another screen survives. The list
 * adapter replaces its whole data on each change and binds each row's title, icon and tap.
 */
package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.spf.R
import de.talnolor.utils.IconPickerProvider
import de.talnolor.utils.LocationSearchProvider

/**
 * The take-me-there editor (nav action EditTakeMeThere, tag editTakeMe; the settings' "my
 * addresses"): lists the quick-access locations of the history. A tap on one opens it
 * (ClickActionDispatcher's last case, there through UiUtils.showSmartLocation), the add button opens an empty one (ViewClickListener2's
 * second case).
 */
class DestinationScreen : TalnolorDialogFragment() {

    /**
     * Built on first access, so onCreate and onDestroy work on the same two instances, each
     * holding the navigator and this fragment.
     */
    private val providers by lazy {
        listOf(LocationSearchProvider(FragmentUtils.getNavigator(this), this), IconPickerProvider(FragmentUtils.getNavigator(this), this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_nav_title_edit_take_me)
        // The favourite location editor's location search and icon picker, which open their screens here.
        providers.forEach { ProviderStore.providers[it.key] = it }
    }

    override fun onDestroy() {
        providers.forEach { if (ProviderStore.providers[it.key] === it) ProviderStore.providers.remove(it.key) }
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_destinations, container, false)
        val adapter = LocationAdapter()
        view.findViewById<RecyclerView>(R.id.list_destinations).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        // Observed with the view's lifecycle, so updates stop when the view is destroyed even if
        // the fragment lives on; a null list shows as empty.
        History.getQuickAccessLocationHistory().liveItems.observe(viewLifecycleOwner) { items ->
            adapter.locations = items.orEmpty().map { it.data }
        }
        view.findViewById<View>(R.id.button_add_destination).setOnClickListener(ViewClickListener2(this, 1))
        return view
    }

    inner class LocationAdapter : RecyclerView.Adapter<LocationAdapter.Item>() {

        var locations: List<SmartLocation> = emptyList()
            set(value) {
                // Every assignment redraws all rows, because the old and new lists are not
                // compared.
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int = locations.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Item =
            Item(LayoutInflater.from(parent.context).inflate(de.talnolor.android.R.layout.haf_view_destination_item, parent, false))

        override fun onBindViewHolder(holder: Item, position: Int) {
            val location = locations[position]
            holder.title.text = location.title
            holder.icon.setImageDrawable(location.getDrawable(holder.itemView.context))
            // The location is captured at bind time, so a tap opens the location this row last
            // showed.
            holder.itemView.setOnClickListener { FragmentUtils.showSmartLocationScreen(location, requireContext()) }
        }

        inner class Item(view: View) : RecyclerView.ViewHolder(view) {
            val adapter: LocationAdapter = this@LocationAdapter
            val title: TextView = view.findViewById(R.id.text_takemethere_name)
            val icon: ImageView = view.findViewById(R.id.image_takemethere_icon)
        }
    }
}
