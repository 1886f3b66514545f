/*
 * Reacts to radio selections for one option: a real choice first shows the element's tooltip, then
 * dispatches the checked id to the owner's view model.
 */
package app.talnolor

import android.widget.RadioGroup
import de.talnolor.data.request.options.model.EnumerableRequestOption
import de.talnolor.data.request.options.ui.OptionUiElement

class RadioOptionChangeListener(val owner: OptionUiBuilder<*>, val uiElement: OptionUiElement, val option: EnumerableRequestOption<*>) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // A negative id means the selection was cleared
        if (checkedId >= 0) {
            owner.showTooltip(uiElement)
            // The checked view id is passed to the event unchanged.
            owner.viewModel.dispatch(OptionChangedEvent(option, checkedId))
        }
    }

}
