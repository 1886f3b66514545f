/*
 * Passes a LiveData list through as a data source: it is always enabled, returns the given
 * LiveData as its source, and loads each item unchanged.
 */
package app.talnolor

import android.content.Context
import androidx.lifecycle.LiveData

class LiveDataItemSource<T>(private val liveItems: LiveData<List<T>>) : BaseDataSource<T, T>() {
    private val supportsLive = true
    override fun isEnabled(): Boolean {
        return supportsLive
    }

    override fun getSource(): LiveData<List<T>>? {
        return liveItems
    }

    override fun loadItem(item: T, context: Context, dataSourceContext: DataSourceContext): T {
        return item
    }
}
