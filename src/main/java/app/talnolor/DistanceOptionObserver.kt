/*
 * Keeps a distance seek bar in step with request parameters. On each non-null change it refreshes
 * the bar's view state, turns the option's integer value into a seek bar index, and shows the
 * value as formatted distance text.
 */
package app.talnolor

import androidx.lifecycle.Observer
import de.talnolor.data.request.options.model.IntRequestOption
import de.talnolor.data.request.options.ui.OptionUiElement
import de.talnolor.ui.view.DetailedSeekBar
import de.talnolor.utils.StringUtils

class DistanceOptionObserver(
    private val owner: OptionUiBuilder<*>,
    private val seekBar: DetailedSeekBar,
    private val uiElement: OptionUiElement,
    private val option: IntRequestOption,
    private val stepBase: Int,
    private val stepSize: Int
) : Observer<RequestParams> {
    override fun onChanged(params: RequestParams?) {
        params?.let {
            with(owner) {
                seekBar.updateViewState(uiElement, it)
            }

            // The cast throws if the stored value is non-null but not an Int. A null value leaves
            // the progress and the text unchanged.
            val value = it.getOptionValue(option.key, true) as Int?
            if (value != null) {
                // The index is value/stepSize minus one, or (value-stepSize)/stepSize minus one
                // when stepBase exceeds stepSize, using truncating integer division. For example,
                // stepBase 10, stepSize 5 and value 20 give (20-5)/5-1 = 2.
                var index = value
                if (stepBase > stepSize) {
                    index -= stepSize
                    index /= stepSize
                } else {
                    index /= stepSize
                }
                index -= 1

                if (seekBar.progress != index) {
                    seekBar.progress = index
                }

                seekBar.setValueText(StringUtils.getFormattedDistance(owner.context, value))
            }
        }
    }
}
