package app.talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.history.History
import de.talnolor.positioning.GeoPositioning
import de.talnolor.ui.view.ConnectionOverviewHeaderView
import de.talnolor.ui.view.ConnectionView
import de.talnolor.utils.GeoUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The pages of the home screen's favourite connections module: the favourite trip requests of the
 * history, the one starting closest to the position first, each with its next connection from now
 * (searched on the server); a page's tap searches its trip in the planner. [listener] is told when
 * the favourites change while the module shows (MultiCallback's case 9).
 */
class FavoritesAdapter(
    private val navigation: ViewNavigation?,
    private val owner: HomeScreen?,
    private val listener: Listener
) : RecyclerView.Adapter<FavoritesAdapter.PageHolder>() {

    interface Listener {
        fun onFavoritesChanged(available: Boolean)
    }

    /** [disabled]: the position is not used (the module's positioning is off), the history's order stands. */
    class Options {
        @JvmField var disabled = false
    }

    @JvmField val options = Options()
    private var favorites: List<ConnectionRequestParams> = emptyList()
    private var positioning: GeoPositioning? = null

    init {
        owner?.viewLifecycleOwnerLiveData?.value?.let { lifecycleOwner ->
            History.getConnectionRequestHistory().liveItems.observe(lifecycleOwner) {
                listener.onFavoritesChanged(update(positioning, false))
            }
        }
    }

    /**
     * Takes the favourites again, ordered by the distance of their start from [positioning]; the
     * pages are made again where they changed or with [force]. True where there is a favourite.
     */
    fun update(positioning: GeoPositioning?, force: Boolean): Boolean {
        this.positioning = positioning
        val requests = History.getConnectionRequestHistory().items.filter { it.isFavorite }
            .mapNotNull { it.data as? ConnectionRequestParams }
        val point = positioning?.point?.takeUnless { options.disabled }
        val sorted = if (point == null) requests else requests.sortedBy { request ->
            request.startLocation?.geoPoint?.let { GeoUtils.distance(point, it) } ?: Int.MAX_VALUE
        }
        if (force || sorted != favorites) {
            favorites = sorted
            notifyDataSetChanged()
        }
        return favorites.isNotEmpty()
    }

    override fun getItemCount(): Int = favorites.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder = PageHolder(parent.context)

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // the favourite's trip from now
        val request = ConnectionRequestParams(favorites[position]).apply { setRequestTime(CalendarDate(), false) }
        holder.header.setData(request)
        holder.itemView.setOnClickListener { navigation?.let { ConnectionRequestLauncher.start(it, request, 2) } }
        holder.connectionView.visibility = View.GONE
        holder.search?.cancel()
        val lifecycleOwner = owner?.viewLifecycleOwnerLiveData?.value ?: return
        holder.search = lifecycleOwner.lifecycleScope.launch {
            val connection = OnlineDataSource(owner.requireActivity().application).search(request).getOrNull()?.items?.firstOrNull()
            holder.connectionView.setConnection(request, connection, -1, false, false, null, "HomeFavoriteJourneysJourneyInfo", null)
            holder.connectionView.visibility = if (connection != null) View.VISIBLE else View.GONE
        }
    }

    /** A page: the favourite's start and target, and its next connection. */
    class PageHolder(context: Context) : RecyclerView.ViewHolder(LinearLayout(context)) {
        val header = ConnectionOverviewHeaderView(context, null)
        val connectionView = ConnectionView(context)
        var search: Job? = null

        init {
            (itemView as LinearLayout).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                addView(header)
                addView(connectionView)
            }
        }
    }

    companion object {
        /** The height a connection takes in a module of the given width: its header and its connection view. */
        @JvmStatic
        fun getContentHeight(width: Int, context: Context): Int {
            val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            return listOf<View>(ConnectionOverviewHeaderView(context, null), ConnectionView(context)).sumOf {
                it.measure(widthSpec, heightSpec)
                it.measuredHeight
            }
        }

        /** The height of a page of the favourite connections module of the given width. */
        @JvmStatic
        fun getPageHeight(width: Int, context: Context): Int = getContentHeight(width, context)
    }
}
