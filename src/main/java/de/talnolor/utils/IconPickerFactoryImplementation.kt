/*
 * Builds IconPickerImplementation instances. The navigation, lifecycle owner and request key are
 * fixed when the factory is constructed, while the context and activity result caller come from
 * each create call.
 */
package de.talnolor.utils

import android.content.Context
import androidx.activity.result.ActivityResultCaller
import androidx.lifecycle.LifecycleOwner
import app.talnolor.IconPicker
import app.talnolor.IconPickerFactory
import app.talnolor.ViewNavigation

class IconPickerFactoryImplementation(
    private val viewNavigation: ViewNavigation,
    private val lifecycleOwner: LifecycleOwner,
    private val requestKey: String
) :
    IconPickerFactory {

    /**
     * Each call returns a new picker, so two pickers made by one factory share the same request
     * key.
     */
    override fun create(
        context: Context,
        activityResultCaller: ActivityResultCaller
    ): IconPicker = IconPickerImplementation(
        context,
        viewNavigation,
        lifecycleOwner,
        requestKey,
        activityResultCaller
    )

}
