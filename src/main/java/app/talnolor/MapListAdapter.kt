package app.talnolor

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.utils.ErrorMessageFormatter
import java.util.LinkedList

/**
 * The network map list of [NetworkMapFragment]: group headers (view type 1, at [headerPositions])
 * and the maps, each with its download state from [NetworkMapService] (bound through
 * [providerHolder] while the screen shows). A tap on a map goes to [mapSelectionListener], its
 * delete button to [deleteListener].
 */
class MapListAdapter(context: Context?, var prefix: String?, var showGroups: Boolean) :
    RecyclerView.Adapter<MapListAdapter.ItemHolder>() {

    val context: Context = context!!

    var items: MutableList<NetworkMap> = LinkedList()
    var headerPositions: MutableList<Int> = LinkedList()
    var mapSelectionListener: SelectionListener? = null
    var deleteListener: DeleteListener? = null

    /**
     * The screen's MultiCallback (its case 12), as the screen hands it over; no file says which of
     * its listeners the list calls, and MultiCallback has no case 12, so the list calls none.
     */
    var multiCallback: MultiCallback? = null

    /** The maps the service is loading, by id, with their progress in percent. */
    var loadingMaps: Map<String, Int> = emptyMap()

    val providerHolder = ServiceLink()

    interface SelectionListener {
        fun onMapSelected(map: NetworkMap)
    }

    interface DeleteListener {
        fun onDeleteRequested(map: NetworkMap)
    }

    /** The connection to the download service; the list follows its progress while bound. */
    inner class ServiceLink : NetworkMapService.Listener {
        var service: NetworkMapService? = null

        val lazyProvider: Lazy<ServiceConnection> = lazy {
            object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                    val bound = (binder as? NetworkMapService.LocalBinder)?.service ?: return
                    service = bound
                    bound.listeners.add(this@ServiceLink)
                    onMapsChanged(bound.loadedMaps)
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                    service?.listeners?.remove(this@ServiceLink)
                    service = null
                }
            }
        }

        override fun onMapsChanged(maps: LinkedHashMap<String, Int>) {
            loadingMaps = LinkedHashMap(maps)
            notifyDataSetChanged()
        }

        override fun onError(loadError: LoadError) {
            // the failed map goes back to its place in the list (onMapsChanged); the error is told
            Toast.makeText(context, ErrorMessageFormatter.formatErrorForOutput(context, loadError), Toast.LENGTH_LONG).show()
            notifyDataSetChanged()
        }

        override fun onMapRemoved(id: String) {
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (headerPositions.contains(position)) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val layout = if (viewType == 1) R.layout.haf_view_network_map_header else R.layout.haf_view_network_map
        return ItemHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val map = items[position]
        holder.title.text = map.title
        if (getItemViewType(position) == 1) {
            holder.subtitle?.text = (map as? NetworkMapEntry)?.description
            return
        }
        val progress = loadingMaps[map.mapId]
        holder.subtitle?.text = when {
            progress != null -> context.getString(R.string.haf_network_map_loading, progress)
            map.isDeletable -> context.getString(R.string.haf_network_map_loaded)
            else -> map.creator
        }
        holder.itemView.setOnClickListener { mapSelectionListener?.onMapSelected(map) }
        holder.delete?.visibility = if (map.isDeletable && progress == null) View.VISIBLE else View.GONE
        holder.delete?.setOnClickListener { deleteListener?.onDeleteRequested(map) }
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.text_network_map_title)
        val subtitle: TextView? = view.findViewById(R.id.text_network_map_subtitle)
        val delete: ImageButton? = view.findViewById(R.id.button_network_map_delete)
    }
}
