/*
 * Writes a checkbox's state into the walk-circles flag of the owner's quick selection through a
 * copy. A null selection is assigned back as null.
 */
package app.talnolor

import de.talnolor.ui.view.ProductCheckBox

class ProductCheckListener(
    val owner: ProductCheckOwner
) : ProductCheckBox.OnCheckedChangeListener {
    override fun onCheckedChanged(checkBox: ProductCheckBox, isChecked: Boolean) {
        val _walkOptionChangesFlow = owner.viewModel.quickSelectionSource
        _walkOptionChangesFlow.assignValue(
            _walkOptionChangesFlow.value?.copy(walkCirclesEnabled = isChecked)
        )
    }
}
