/*
 * Keeps a seek bar in step with observed request parameters: each non-null update lets the host
 * refresh the view state, then moves the bar to the option value's ordinal and shows its
 * description, unless that ordinal is negative.
 */
package app.talnolor

import androidx.lifecycle.Observer
import de.talnolor.data.request.options.model.EnumerableRequestOption
import de.talnolor.data.request.options.ui.OptionUiElement
import de.talnolor.ui.view.DetailedSeekBar

internal class OptionSeekBarObserver (
    private val host: OptionUiBuilder<*>,
    private val seekBar: DetailedSeekBar,
    private val uiElement: OptionUiElement,
    private val option: EnumerableRequestOption<*>,
    private val valueDescriptions: Array<String>,
): Observer<RequestParams?>{
    override fun onChanged(value: RequestParams?) {
        if (value != null) {
            host.updateViewState(seekBar, uiElement, value)

            // make seekbar move to correct position
            val ord = option.getValueOrdinal(value.getOptionValue(option.key, true))

            if (ord >= 0) {
                if (seekBar.seekBar.progress != ord) {
                    seekBar.progress = ord
                }

                // Needs a description for every ordinal the option can return.
                seekBar.valueText = valueDescriptions[ord]
            }
        }
    }
    
}
