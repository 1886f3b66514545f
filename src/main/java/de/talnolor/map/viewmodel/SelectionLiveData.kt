package de.talnolor.map.viewmodel

import androidx.lifecycle.MutableLiveData

import app.talnolor.MapSelection

/**
 * A MutableLiveData implementation that holds the current selection on the map.
 *
 * @property model The MapViewModel instance associated with this SelectionLiveData.
 */
class SelectionLiveData(private val model: MapViewModel) : MutableLiveData<MapSelection?>() {
    /**
     * Overrides the setValue method of the MutableLiveData class.
     * This method sets the value of the SelectionLiveData if it changed and updates the state of the current position enabled flag if the new value is null.
     *
     * @param value The new value to be set for the SelectionLiveData.
     */
    override fun setValue(value: MapSelection?) {
        // Setting an equal value is ignored, so observers and the position flag are untouched.
        if (value != this.value) {
            if (value == null) {
                // Clearing the selection turns the current position back on before observers are
                // told of the null value.
                model.currentPositionEnabled.value = true
            }
            super.setValue(value)
        }
    }
}
