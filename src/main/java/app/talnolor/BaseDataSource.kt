package app.talnolor

import android.content.Context
import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base class for [MapDataSource], which supports caching ([cache]) via [keyOf].
 */
abstract class BaseDataSource<BaseObjectType : Any, MapDataType> : MapDataSource<MapDataType> {

    /**
     * The cache is a map of the [BaseObjectType] in the base Source, not of [MapDataType]s.
     * [loadItem] is then called to create the map data for the item.
     */
    private var cache: Map<CacheEntry, MapDataType> = emptyMap()

    /**
     * Set only in attach while enabled; release cancels it so the source flow stops feeding
     * loadMissing.
     */
    private var job: Job? = null
    protected var onItemsChanged: ((Set<MapDataType>) -> Unit)? = null

    private val liveItems = MutableLiveData<Set<MapDataType>>()

    final override val items: LiveData<Set<MapDataType>>
        get() = liveItems

    /**
     * Attach the datasource, i.e. begin showing items on the map
     */
    @CallSuper
    override fun attach(context: Context, lifecycleOwner: LifecycleOwner, onItemsAdded: (Set<MapDataType>) -> Unit, onItemsRemoved: (Set<MapDataType>) -> Unit) {
        // Kept so release can hand every cached item back through the removal callback.
        this.onItemsChanged = onItemsRemoved

        // Disabled sources launch no collector, so the cache stays empty and release only reports
        // an empty set.
        if (!isEnabled()) {
            // if this data source is disabled, don't attach anything.
            return
        }

        job = lifecycleOwner.lifecycleScope.launch {
            // distinctUntilChanged skips equal lists, and collectLatest cancels an unfinished load
            // when a newer list arrives.
            getSource().asFlow().distinctUntilChanged().collectLatest { list ->
                loadMissing(list, context, onItemsRemoved, onItemsAdded)
            }
        }
    }

    private suspend fun loadMissing(
        list: List<BaseObjectType>,
        context: Context,
        onItemsRemoved: (Set<MapDataType>) -> Unit,
        onItemsAdded: (Set<MapDataType>) -> Unit
    ) {
        // Re-Use items that are cached...
        val newItems: MutableMap<BaseObjectType, MapDataType> = LinkedHashMap()
        // Lookup goes through CacheEntry, which compares keyOf only, so an object with the same
        // key as a cached one reuses its map data.
        list.forEach { baseObject ->
            newItems[baseObject] =
                // ...we need to load missing items
                cache[CacheEntry(baseObject, baseObject.keyOf())] ?: loadItem(baseObject, context)
        }

        // Schedule removing items that are not part of the updated list anymore
        val expired =
            cache.filterNot { pair ->
                newItems.keys.any { it.keyOf() == pair.key.key }
            }

        // Only entries absent from the old cache are reported as added; reused ones were already
        // shown.
        val missing = newItems.filterNot { (baseObject, _) ->
            CacheEntry(baseObject, baseObject.keyOf()) in cache
        }

        // Make sure that the job hasn't been cancelled yet.
        if (currentCoroutineContext()[Job]?.isActive == true) {
            // The cache is replaced only after all loads finish, so a cancelled run leaves the
            // previous cache and callbacks untouched.
            cache = newItems.entries.associate { CacheEntry(it.key, it.key.keyOf()) to it.value }
            liveItems.postValue(newItems.values.toSet())
            // The add and remove callbacks always run on the main thread, removals first.
            withContext(Dispatchers.Main) {
                onItemsRemoved(expired.values.toSet())
                onItemsAdded(missing.values.toSet())
            }
        }
    }

    /**
     * Release datasource, i.e. clear all items and stop listening to the [getSource].
     */
    @CallSuper
    override fun release() {
        // Reports the whole cache as removed before cancelling and clearing, so the map drops
        // everything shown.
        onItemsChanged?.invoke(cache.values.toSet())
        job?.cancel()
        cache = emptyMap()
    }

    /**
     * Return whether this datasource is currently enabled
     */
    abstract fun isEnabled(): Boolean

    /**
     * Return the source for this datasource.
     */
    abstract fun getSource(): LiveData<List<BaseObjectType>>

    /**
     * Return the key for given [BaseObjectType] such that widgets with same keys are treated as
     * equal.
     */
    open fun BaseObjectType.keyOf(): Any = this

    /**
     * Load a single widget for given [BaseObjectType]
     */
    protected abstract suspend fun loadItem(baseObject: BaseObjectType, context: Context): MapDataType

    /**
     * Equality and hash use only key; baseObject is kept alongside it, and expired entries are
     * matched against the new list by key.
     */
    private inner class CacheEntry(val baseObject: BaseObjectType, val key: Any) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            return key == (other as CacheEntry).key
        }

        override fun hashCode() = key.hashCode()
    }

}
