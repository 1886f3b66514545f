/*
 * Shows the option's tooltip, then opens a single choice dialog in which the row matching the
 * option's current value in the view model's params is preselected.
 */
package app.talnolor

import android.view.View
import androidx.appcompat.app.AlertDialog
import de.talnolor.data.request.options.model.EnumerableRequestOption
import de.talnolor.data.request.options.ui.OptionUiElement

/**
 * Opens a single choice dialog for an enumerable request option when clicked.
 */
class OptionChoiceClickListener(
    val owner: OptionUiBuilder<*>,
    val uiElement: OptionUiElement,
    val option: EnumerableRequestOption<*>,
    val title: String,
    val valueDescriptions: Array<String>
) : View.OnClickListener {

    override fun onClick(v: View) {
        owner.showTooltip(uiElement)

        val dialogBuilder = AlertDialog.Builder(owner.context)
        // If the params hold no value, the method returns before any dialog is built, so the click
        // only shows the tooltip.
        val params = owner.viewModel.params.getValue() ?: return
        val selectedIndex = option.getValueOrdinal(params.getOption(option.getKey(), true))
        dialogBuilder.setTitle(title)
            .setSingleChoiceItems(valueDescriptions, selectedIndex, DialogClickListener2(1, owner, option))
        val dialog = dialogBuilder.create()
        dialog.show()
    }
}
