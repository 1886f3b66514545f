package app.talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.data.history.SmartLocationResourceProvider

/**
 * The initials of a take-me-there icon being edited ([nameData], starting from [initials]) and the
 * icon drawn from them ([iconData]; null while there are none).
 */
class SmartLocationIcon(context: Context, initials: String) {
    @JvmField
    val nameData: MutableLiveData<String> = MutableLiveData(initials)

    @JvmField
    val iconData: LiveData<Drawable?> = nameData.map { SmartLocationResourceProvider(context).getIconForInitials(it)?.loadDrawable(context) }
}
