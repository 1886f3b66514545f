package app.talnolor

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

/**
 * Observer shared by several screens; [type] selects the handling of [target], [extra] and the
 * observed value. 1: the error text of one source of a location search ([extra] is the source)
 * becomes that source's hint, and the search's hint is worked out again. 8: a changed value
 * redraws the adapter in [extra].
 */
class ObserverCallback(val type: Int, val target: Any?, val extra: Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            1 -> {
                val hub = target as LocationSuggestionHub
                hub.sources[extra as SearchSuggestion.Source]!!.hint = value as CharSequence?
                hub.updateHint()
            }
            8 -> (extra as RecyclerView.Adapter<*>).notifyDataSetChanged()
            else -> throw IllegalArgumentException("unknown observer type $type")
        }
    }
}
