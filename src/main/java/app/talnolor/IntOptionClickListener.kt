/*
 * Opens a number picker dialog for an integer request option when its view is clicked, seeds it
 * from the option's current value, and reports the chosen value back to the host.
 */
package app.talnolor

import android.view.View

import de.talnolor.data.request.options.model.IntRequestOption
import de.talnolor.data.request.options.ui.OptionUiElement

class IntOptionClickListener(
    private val host: OptionUiBuilder<*>,
    private val uiElement: OptionUiElement,
    private val option: IntRequestOption,
    private val title: String?,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        host.showTooltip(uiElement)
        // Reads the value through RequestParams; the cast yields null when params are unset, and
        // the option value is then taken as absent.
        val currentValue = (host.viewModel.params.value as RequestParams?)?.getOptionValue(option.key, true) as Int?
        TimePickerDialogBuilder().apply {
            title = this@IntOptionClickListener.title
            // Missing bounds fall back to a maximum of 1440 and a step of 1; an unset current
            // value starts the picker at 0.
            maxValue = option.maxValue?.toInt() ?: 1440
            step = option.step?.toInt() ?: 1
            defaultValue = option.defaultValue
            value = currentValue ?: 0
            listener = object : TimePickerDialogBuilder.OnValueChangedListener {
                override fun onValueSet(value: Int, fromUser: Boolean) {
                    host.onOptionValueSet(option, value, fromUser)
                }
            }
        }.create(host.context).show()
    }
}
