/*
 * Runs an optional callback on click. Mode 0 requires a non-null callback and throws when it is
 * null, while other modes skip a null one.
 */
package app.talnolor

import android.view.View

class ToggleClickListener(val callback: Function0<*>?, val mode: Int) : View.OnClickListener {

    public override fun onClick(view: View) {
        when (mode) {
            0 -> {
                callback!!.invoke()
            }
            else -> {
                val invokable = callback
                if (invokable != null) {
                    invokable.invoke()
                }
            }
        }
    }
}
