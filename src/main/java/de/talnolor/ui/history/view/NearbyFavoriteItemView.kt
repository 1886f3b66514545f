/*
 * Shows a connection-request history entry as a nearby favorite: after the base class binds the
 * item, it turns off deletion and hides the favorite marker.
 */
package de.talnolor.ui.history.view

import android.content.Context
import android.util.AttributeSet
import de.talnolor.data.history.HistoryItem
import app.talnolor.ConnectionRequestParams

class NearbyFavoriteItemView(context: Context, attrs: AttributeSet?) : ConnectionRequestHistoryItemView(context, attrs) {

    override fun setHistoryItem(item: HistoryItem<ConnectionRequestParams>) {
        super.setHistoryItem(item)
        setDeleteAllowed(false)
        favoriteAndDistanceView.setShowFavorite(false)
    }
}
