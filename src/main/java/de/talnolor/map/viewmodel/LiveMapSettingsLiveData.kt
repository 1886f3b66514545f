package de.talnolor.map.viewmodel

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import app.talnolor.LiveMapSettings
import app.talnolor.settingsStore

/**
 * A custom MutableLiveData implementation for managing LiveMapSettings.
 * This class overrides the setValue method to handle the persistent saving of LiveMapSettings.
 *
 * @property model The associated MapViewModel.
 */
class LiveMapSettingsLiveData(private val model: MapViewModel) : MutableLiveData<LiveMapSettings?>() {
    override fun setValue(value: LiveMapSettings?) {
        if (model.mapConfiguration.value?.saveSettingsPersistent == true) {
            val config = model.mapConfiguration.value
            if (value != null && config != null) {
                // Each settings id gets its own store, so several live map settings objects
                // persist side by side.
                config.settingsStore("livemapsettings_"+value.id).run {
                    put("livemapenabled", value.enabled.toString());
                    // Enum ordinals are stored, so reordering those enum constants changes the
                    // meaning of saved values.
                    put("zugposmode", value.trafficMode.ordinal.toString());
                    put("networklayer", value.networkLayer.toString());
                    // Only enabled products with a non-empty id are kept, joined by "|"; two
                    // enabled products "a" and "b" give "a|b".
                    put("productbits", value.products.filter { it.enabled && !TextUtils.isEmpty(it.id) }.joinToString("|") { it.id });
                    put("linenumber", value.lineNumberMode.ordinal.toString());
                }
            }
        }
        // The value is published even when persisting is off or the value is null.
        super.setValue(value)
    }
}
