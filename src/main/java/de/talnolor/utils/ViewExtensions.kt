package de.talnolor.utils

import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes

/**
 * Kotlin forms of the [ViewUtils] helpers.
 */

/** Shows the view, or hides it as GONE; nothing for a null view. */
fun View?.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)

/** Removes the view from its parent, if it has one, and returns it. */
fun <T : View> T.stripFromParent(): T {
    ViewUtils.stripFromParent(this)
    return this
}

/** Sets the text and shows the view only when the text is not empty. */
fun TextView?.setTextAndVisibility(text: CharSequence?) = ViewUtils.setTextAndVisibility(this, text)

/** The view with the given id under this view; throws if there is none. */
fun <T : View> View.hafRequireViewById(@IdRes id: Int): T = ViewUtils.hafRequireViewById(this, id)
