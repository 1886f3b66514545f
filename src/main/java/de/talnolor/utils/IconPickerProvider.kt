/*
 * Supplies an IconPickerFactory as a value registered under a fixed key. getValue asks the
 * IconPickerRegistry singleton for the factory and passes the provider's own key as the request
 * key, so picker results are keyed from that constant.
 */
package de.talnolor.utils

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import app.talnolor.IconPickerFactory
import app.talnolor.IconPickerRegistry
import app.talnolor.ValueProvider
import app.talnolor.ViewNavigation

class IconPickerProvider(
    private val viewNavigation: ViewNavigation,
    private val lifecycleOwner: LifecycleOwner,
) : ValueProvider<IconPickerFactory> {
    /**
     * The getter returns the same constant on every read, so the request key is stable across
     * calls.
     */
    override val key: String
        get() = "HAF.KEY_ICON_PICKER_PROVIDER"

    override suspend fun getValue(
        context: Context,
        extras: Bundle
    ): IconPickerFactory {
        return IconPickerRegistry.getInstance().factoryImplementation(
            lifecycleOwner = lifecycleOwner,
            viewNavigation = viewNavigation,
            requestKey = key
        )
    }
}
