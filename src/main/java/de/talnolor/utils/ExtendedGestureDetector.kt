package de.talnolor.utils

import android.content.Context
import android.view.GestureDetector

/**
 * A GestureDetector for the map container; a listener that also handles double taps gets them
 * as well.
 */
class ExtendedGestureDetector(context: Context, listener: GestureDetector.OnGestureListener) :
    GestureDetector(context, listener)
