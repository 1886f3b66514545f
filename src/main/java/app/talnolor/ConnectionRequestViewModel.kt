package app.talnolor

import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.data.Location
import de.talnolor.spf.R
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.ConnectionOptionDescriptionProvider
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.Text

/**
 * State of the connection request screen's header (ConnectionRequestHeaderView): the texts, tags and
 * descriptions of start and target and of the options, all read from the current request, and
 * which controls are enabled, selected and shown.
 */
class ConnectionRequestViewModel(context: Context) : HeaderViewModel(context) {
    /** False while the screen is the header of a result. */
    val standaloneMode = MutableLiveData(true)

    /** Shows the request again, so names of its locations changed in the history are shown. */
    fun refresh() {
        paramsHolder.update(paramsHolder.copyValue())
    }

    val startText: LiveData<CharSequence?> = requestParams.map { it.start?.name }
    val targetText: LiveData<CharSequence?> = requestParams.map { it.target?.name }

    /** The location of each input, for dragging it onto the other. */
    val startTag: LiveData<Pair<Int, Any?>> = requestParams.map { R.id.tag_drag_and_drop to it.start }
    val targetTag: LiveData<Pair<Int, Any?>> = requestParams.map { R.id.tag_drag_and_drop to it.target }
    val currentLocationTag: LiveData<Pair<Int, Any?>> =
        MutableLiveData(R.id.tag_drag_and_drop to LocationUtils.createCurrentPosition(this.context))

    val startDescriptionResource: LiveData<Text?> = requestParams.map { describe(R.string.haf_hint_start, it.start) }
    val targetDescriptionResource: LiveData<Text?> = requestParams.map { describe(R.string.haf_hint_target, it.target) }

    val isStartSelected: LiveData<Boolean> = startSelected
    val isTargetSelected: LiveData<Boolean> = targetSelected
    val isStartFocussed: LiveData<Boolean> = startHighlighted
    val isTargetFocussed: LiveData<Boolean> = targetHighlighted
    val isDatetimepickerSelected = MutableLiveData(false)

    /** The whole header is locked while a search runs. */
    val isDisabled: LiveData<Boolean> = busy

    val isSwitchVisible = MutableLiveData(true)
    val isNowVisible = MutableLiveData(true)
    val isSearchVisible = MutableLiveData(true)

    private val optionsProvider: LiveData<ConnectionOptionDescriptionProvider> =
        requestParams.map { ConnectionOptionDescriptionProvider(this.context, it) }

    /** The description of the options that differ from the defaults ("none" when none do). */
    val showTime: LiveData<CharSequence> =
        optionsProvider.map { OptionDescriptionView.getDescriptionText(it, this.context.resources) }
    val isOptionsDescriptionVisible: LiveData<Boolean> =
        optionsProvider.map { OptionDescriptionView.getDescriptionVisibility(it) == View.VISIBLE }
    val isOptionsActivated: LiveData<Boolean> = isOptionsDescriptionVisible
    val optionsDescription: LiveData<Text?> =
        showTime.map { Text.FromResource(R.string.haf_descr_options, it.toString()) }
    val optionsInfoText: LiveData<CharSequence?> = optionsDescription.map { it?.get(this.context) }

    private fun describe(hint: Int, location: Location?): Text =
        if (location == null) Text.FromResource(hint)
        else Text.Combine(Text.FromResource(hint), Text.FromString(location.name ?: "")) { _, parts -> parts.joinToString(": ") }
}
