package app.talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.utils.LocationUtils

/**
 * Rows of the drag-and-drop tab: the used locations of the history and, above them while the
 * location service is on, the current position.
 */
class DragAndDropViewModel(context: Context) : ViewModel() {
    val historyItems: LiveData<List<HistoryItem<SmartLocation>>> = History.getLocationHistory().liveItems

    val currentLocation: LiveData<Location?> = MutableLiveData(
        if (LocationServiceFactory.getLocationService(context).isLocationServiceEnabled()) LocationUtils.createCurrentPosition(context) else null
    )
}
