/*
 * Saves the mobility map state to the "mobilitymapsettings" store before each value is published,
 * but only when the map configuration's saveSettingsPersistent flag is true and the value is
 * non-null.
 */
package de.talnolor.map.viewmodel

import androidx.lifecycle.MutableLiveData

import app.talnolor.MobilityMapState
import app.talnolor.settingsStore

/**
 * A custom MutableLiveData implementation for managing MobilityMapState.
 * This class overrides the setValue method to handle the persistent saving of MobilityMapState.
 *
 * @property model The associated MapViewModel.
 */
class MobilityMapSettingsLiveData(private val model: MapViewModel) : MutableLiveData<MobilityMapState?>() {
    override fun setValue(value: MobilityMapState?) {
        if (model.mapConfiguration.value?.saveSettingsPersistent == true) {
            val config = model.mapConfiguration.value
            if (value != null) {
                config.settingsStore("mobilitymapsettings").run {
                    // Items from all groups become "id#enabled" entries, taking layerRef id before
                    // settingsRef id and dropping items with neither; e.g. an enabled layer "bike"
                    // gives "bike#true".
                    put("featurelist", value.featureGroups.flatMap { it.quickSelectionItem }.mapNotNull { item ->
                        (item.layerRef?.id ?: item.settingsRef?.id)?.let {
                            "$it#${item.isEnabled}"
                        }
                    }.joinToString(separator = ","))
                    // One flag per group, in group order, such as "true,false".
                    put("group_state", value.featureGroups.joinToString(separator = ",") { it.enabled.toString() })
                    put("currentmode", value.currentMode.id)
                    put("walk_circles_enabled", value.walkCirclesEnabled.toString())
                }
            }
        }
        // Stands outside the save branch, so observers get every value, saved or not.
        super.setValue(value)
    }
}
