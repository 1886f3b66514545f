package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The control of the traffic settings, whose switches ([app.talnolor.ToggleCheckListener] kind 1) bring its traffic
 * situation up to date. No layout of the tree holds one; its forms say how they do it.
 */
abstract class TrafficSettingsControl(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    abstract fun updateTrafficSituation()
}
