package de.talnolor.utils.viewmodel

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.AndroidViewModel

/**
 * AndroidViewModels that need more arguments from an Intent Bundle can inherit from
 * this class and should have one xyzViewModel(Application app, Bundle args)
 * constructor.
 */
open class BundledAndroidViewModel(application: Application, bundle: Bundle) : AndroidViewModel(application) {
}
