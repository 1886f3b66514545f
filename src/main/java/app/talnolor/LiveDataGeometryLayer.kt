package app.talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import de.talnolor.data.MapGeometry

/**
 * The geometries of a live data source (MapViewModel.mapGeometries, highlightGeometries) as a map
 * layer: each new set adds what is new and removes what is gone.
 */
class LiveDataGeometryLayer(private val source: LiveData<Set<MapGeometry>>) : IMapLayerHolder<MapGeometry> {

    private var shown: Set<MapGeometry> = emptySet()
    private var onRemoved: ((Set<MapGeometry>) -> Unit)? = null

    override fun attach(
        context: Context,
        owner: LifecycleOwner,
        onAdded: (Set<MapGeometry>) -> Unit,
        onRemoved: (Set<MapGeometry>) -> Unit
    ) {
        this.onRemoved = onRemoved
        source.observe(owner) { geometries ->
            val next = geometries ?: emptySet()
            val gone = shown - next
            val added = next - shown
            shown = next
            if (gone.isNotEmpty()) onRemoved(gone)
            if (added.isNotEmpty()) onAdded(added)
        }
    }

    override fun clear() {
        val gone = shown
        shown = emptySet()
        if (gone.isNotEmpty()) onRemoved?.invoke(gone)
    }
}
