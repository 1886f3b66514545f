package app.talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner

/**
 * A layer of items of the map screen (geometries, tile layers): attached to the screen's view
 * lifecycle, it hands the items that come onto the map to [attach]'s onAdded and those that leave
 * it to onRemoved; [clear] takes all of its items off.
 */
interface IMapLayerHolder<T> {
    fun attach(context: Context, owner: LifecycleOwner, onAdded: (Set<T>) -> Unit, onRemoved: (Set<T>) -> Unit)

    fun clear()
}
