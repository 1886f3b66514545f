/*
 * Holds an editable copy of a smart location candidate, exposes LiveData views of it (alias, name,
 * quick access, completeness, icon, preferred-station eligibility) and writes it to History as a
 * favorite on save. Every setter replaces the immutable SmartLocationCandidateImpl in
 * candidateState with a copy, so all mapped LiveData emit again. The private candidate field keeps
 * the last saved version and is the baseline that saveFavorite compares against to detect a
 * changed location. Rejected saves emit a one-shot message event; successful saves emit a saved
 * event.
 */
package app.talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.data.history.SmartLocationCandidateImpl
import de.talnolor.data.history.getSmartLocationCandidate
import de.talnolor.utils.DateTimeUtils
import de.talnolor.utils.Text
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.setEvent

class FavoriteLocationViewModel(original: SmartLocationCandidate, val quickAccessMode: Boolean = false) : ViewModel(), ItemViewModel {

    /**
     * Last saved version, not the working copy; saving replaces it, and setQuickAccess reads its
     * timestamp.
     */
    private var candidate = original
    private val candidateState = MutableLiveData(SmartLocationCandidateImpl(candidate))
    val candidateSource: LiveData<SmartLocationCandidateImpl> = candidateState
    val aliasText: LiveData<String?> = candidateSource.map { it?.alias }
    val quickAccessState: LiveData<Boolean> = candidateSource.map { it.isQuickAccess }
    val nameText: LiveData<String?> = candidateSource.map { it.location?.name }
    /**
     * Defaults to 0 when unset, which makes preferredEligible false for every location.
     */
    val maxPreferredStations = MainConfig.instance.getIntegerValue("LOCATION_MAX_PREFERRED_STATIONS", 0)
    /**
     * Whether the baseline is a favorite; read once at creation and set true after each save, and
     * the quick-access limit check uses it.
     */
    var favoriteMarked = History.isFavorite(candidate.location)
    val importContactEnabled = quickAccessMode && MainConfig.instance.getBoolValue("TAKEMETHERE_IMPORT_CONTACT_ENABLED", false)
    val completeState = candidateSource.map { it.isComplete }
    val favoriteDialogEnabled = MainConfig.instance.isTakeMeThereEnabled() && MainConfig.instance.getBoolValue("FAVORITE_LOCATION_DIALOG", false)
    val preferredEligible = candidateSource.map { impl ->
        val loc = impl.location
        // type 1 locations are never eligible
        maxPreferredStations > 0 && loc != null && loc.type != 1
    }

    private val _messageEvent = MutableLiveData<Event<Text?>>()
    val messageEventLive: LiveData<Event<Text?>> = _messageEvent
    private val _savedEvent = MutableLiveData<Event<Unit>>()
    val savedEventLive: LiveData<Event<Unit>> = _savedEvent

    init {
        // In quick access mode the working copy is switched to quick access at once; a baseline
        // that already has it is left unchanged.
        if (quickAccessMode && !(candidateSource.value?.isQuickAccess ?: false)) {
            setQuickAccess(true)
        }
    }

    class FavoriteLocationFactory(private val originalLocation: SmartLocationCandidate, private val quickAccessMode: Boolean) : ViewModelProvider.Factory {
        /**
         * A null bundle or missing keys give an empty candidate with quick access mode off.
         */
        constructor(bundle: Bundle?) : this(
            originalLocation = bundle?.let { it.getSmartLocationCandidate("FavoriteLocationViewModel.originalLocation") }
                ?: SmartLocationCandidate.getEmpty(),
            quickAccessMode = bundle?.getBoolean("FavoriteLocationViewModel.quickAccess") ?: false
        )

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Looks up a public constructor taking (SmartLocationCandidate, primitive boolean);
            // Boolean.TYPE matches Kotlin's non-null Boolean parameter, and a class without that
            // constructor throws NoSuchMethodException.
            return modelClass.getConstructor(SmartLocationCandidate::class.java, java.lang.Boolean.TYPE).newInstance(originalLocation, quickAccessMode)
        }

    }

    fun saveFavorite() {
        val saveCandidate = candidateState.value ?: return
        // If the working copy converts to null, nothing is saved and no message is sent.
        val saveFavorite = saveCandidate.toSmartLocation() ?: return
        // Duplicates are only checked when the location changed, so saving the same location again
        // is allowed.
        if (saveFavorite.location != candidate.location && History.isFavorite(saveFavorite)) {
            _messageEvent.setEvent(Text.FromResource(R.string.haf_location_favorite_duplicate_location))
            return
        }
        // A missing value makes the !! throw and a non-numeric one fails toInt; both end in the
        // default of 5.
        val maxCount = try {
            MainConfig.instance.properties.getPropertyOrDefault("TAKEMETHERE_MAX_ITEM_COUNT", null)!!.toInt()
        } catch (ignored: Exception) {
            5
        }
        if (saveFavorite.isQuickAccess) {
            val count: Int = History.getQuickAccessLocationHistory().items.size
            // With maxCount 5: a count of 6 is always refused, a count of 4 always passes, and a
            // count of 5 passes only if the baseline was already a quick-access favorite, since it
            // already fills one of the slots.
            if (count >= maxCount && (count > maxCount || !candidate.isQuickAccess || !favoriteMarked)) {
                _messageEvent.setEvent(Text.FromPlurals(R.plurals.haf_location_favorite_count_exceeded, maxCount, maxCount))
                return
            }
        }
        // The old location is unmarked first, so it does not stay a favorite next to the new one.
        if (saveFavorite.location != candidate.location) {
            unmarkFavorite()
        }
        History.getLocationHistory().markAsFavorite(saveFavorite, true)
        // The saved copy becomes the new baseline for later saves and quick-access timestamps.
        candidate = saveFavorite
        favoriteMarked = true
        _savedEvent.setEvent()
    }

    /**
     * Unmarks the baseline location (not the working copy) as a plain SmartLocation and returns
     * that entry, or null when the baseline has no location.
     */
    fun unmarkFavorite(): SmartLocation? {
        val location = candidate.location ?: return null
        val smartLocation = SmartLocation(location)
        History.getLocationHistory().markAsFavorite(smartLocation, false)
        return smartLocation
    }

    fun removePreferredStation(index: Int) {
        // No state or no preferred list makes this a no-op.
        val stations = candidateState.value?.preferredStations?.toMutableList() ?: return
        // Out-of-range indexes are ignored.
        if (index < 0 || index >= stations.size) return
        stations.removeAt(index)
        // A new copy is assigned instead of mutating the list, so observers are notified.
        candidateState.value = candidateState.value?.copy(preferredStations = stations)
    }

    /** Puts [station] at [index] of the preferred stations, or after them when the index is past their end. */
    fun setPreferredStation(index: Int, station: Location) {
        val stations = candidateState.value?.preferredStations?.toMutableList() ?: mutableListOf()
        // A negative index passes the size check and makes set throw IndexOutOfBoundsException.
        if (index < stations.size) stations[index] = station else stations.add(station)
        candidateState.value = candidateState.value?.copy(preferredStations = stations)
    }

    /**
     * Each call returns a new LiveData that recomputes on every state change and falls back to the
     * placeholder emoji drawable when the candidate gives none.
     */
    fun getIconDrawable(context: Context): LiveData<Drawable?> {
        return candidateState.map { candidateImpl ->
            var iconDrawable: Drawable? = null
            val icon = candidateImpl.getDrawable(context)
            if (icon != null) {
                iconDrawable = icon
            }
            iconDrawable ?: ContextCompat.getDrawable(context, R.drawable.haf_emoji_placeholder)
        }
    }

    fun setAlias(alias: String?) {
        // An unchanged alias is skipped, so no needless emission happens.
        if (candidateState.value?.alias != alias) {
            candidateState.value = candidateState.value?.copy(alias = alias)
        }
    }

    fun setIcon(value: IconPicker.CandidateIconData) {
        // Icon key and custom bitmap are always replaced together.
        candidateState.value = candidateState.value?.copy(iconKey = value.iconKey, customIcon = value.bitmap)
    }

    fun setMainMast(mainMast: Location?) {
        // Associated entries are cleared whenever the location is replaced; a null mainMast leaves
        // the location null.
        candidateState.value = candidateState.value?.copy(location = mainMast?.mainMastOrThis, associated = emptyList())
    }

    fun setQuickAccess(checked: Boolean) {
        // Checking reuses the baseline's timestamp if it has one, else the current time;
        // unchecking sets null, so toggling off and on restores the saved timestamp.
        candidateState.value = candidateState.value?.copy(quickAccessTimestamp = if (checked) candidate.quickAccessTimestamp
                ?: DateTimeUtils.getCurrentTimeMillis() else null)
    }

}
