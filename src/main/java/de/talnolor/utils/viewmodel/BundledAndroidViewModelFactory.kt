/*
 * A view model factory that builds subclasses of BundledAndroidViewModel through their public
 * (Application, Bundle) constructor, so each gets the bundle held by the factory. Any other view
 * model class goes to the parent AndroidViewModelFactory.
 */
package de.talnolor.utils.viewmodel

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import java.lang.reflect.InvocationTargetException

class BundledAndroidViewModelFactory(
    val application: Application,
    val bundle: Bundle
) : ViewModelProvider.AndroidViewModelFactory(application) {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val t: T
        // Matches subclasses as well as the class itself; getConstructor only finds a public
        // constructor.
        if (BundledAndroidViewModel::class.java.isAssignableFrom(modelClass)) {
            t = try {
                val constructor = modelClass.getConstructor(Application::class.java, Bundle::class.java)
                constructor.newInstance(application, bundle)
            } catch (e: Throwable) {
                // Reflection failures are wrapped with the model class named in the message; any
                // other throwable is rethrown unchanged.
                when (e) {
                    is NoSuchMethodException,
                    is IllegalAccessException,
                    is InstantiationException,
                    is InvocationTargetException -> throw RuntimeException("Cannot create an instance of $modelClass", e)
                    else -> throw e
                }
            }
        } else {
            t = super.create(modelClass)
        }
        return t
    }

}
