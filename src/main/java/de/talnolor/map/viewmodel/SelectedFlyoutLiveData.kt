package de.talnolor.map.viewmodel

import androidx.lifecycle.MutableLiveData

import app.talnolor.FlyoutRequest

/**
 * A custom MutableLiveData implementation for managing a FlyoutSelection.
 * This class overrides the setValue method to handle null values and only update the value if it is different from the current value.
 *
 * @property model The associated MapViewModel.
 */
class SelectedFlyoutLiveData(private val model: MapViewModel) : MutableLiveData<FlyoutRequest?>() {
    /**
     * A null selection falls back to the model's mobility state, so observers never see null while
     * that state is set.
     */
    override fun setValue(value: FlyoutRequest?) {
        val i = value ?: model.pendingFlyout

        // Only a change of provider is published; a new selection with the same provider is
        // dropped, even when other fields differ.
        if (i?.flyout != this.value?.flyout) {
            super.setValue(i)
        }
    }
}
