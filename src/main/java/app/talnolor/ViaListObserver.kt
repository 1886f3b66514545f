/*
 * Observes request params and fills the via list view: mode 0 shows anti-vias, other modes show
 * vias with their stay durations.
 */
package app.talnolor

import android.view.View
import androidx.lifecycle.Observer
import de.talnolor.data.history.asSmart
import de.talnolor.ui.view.ViaListView

class ViaListObserver(val owner: ViaListHolder, val viaView: ViaListView, val mode : Int) : Observer<Any?> {
    override fun onChanged(li: Any?) {
        when(mode) {
            0 -> {
                (li as ConnectionRequestParams?)?.let { lo ->
                    viaView.run {
                        // Runs to the configured count, so antiVias needs at least that many
                        // entries; a null entry clears its text and hides its delete button.
                        for (i in 0 until AppConfig.instance.getAntiViaCount()) {
                            setViaInputText(i, lo.antiVias[i]?.name)
                            setViaDeleteVisibility(i, if (lo.antiVias[i] != null) View.VISIBLE else View.GONE)
                        }
                    }
                }
            }
            else -> {
                (li as ConnectionRequestParams?)?.let { lo ->
                    for (i in 0 until AppConfig.instance.getViaCount()) {
                        val via = lo.vias[i]?.asSmart()
                        viaView.setViaInputText(i, if(via != null) via.title else null)
                        viaView.setViaDeleteVisibility(i, if(via != null) View.VISIBLE else View.GONE)
                        viaView.setDurationEnabled(i, via != null)
                        // Empty slots get duration 0 and a disabled duration control.
                        viaView.setDurationValue(i, if (via != null) lo.viaDurations[i] else 0)
                    }
                }
            }
        }
    }
}
