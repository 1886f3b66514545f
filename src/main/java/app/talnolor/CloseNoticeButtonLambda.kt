/*
 * Looks up the close button inside the given notice view on every call, returning null when the
 * view has none.
 */
package app.talnolor

import android.widget.ImageButton
import de.talnolor.locationsearch.notice.LocationSearchNoticeView
import de.talnolor.spf.R

class CloseNoticeButtonLambda(val view: LocationSearchNoticeView) : Function0<ImageButton?> {
    operator override fun invoke(): ImageButton? {
        return view.findViewById(R.id.button_close_notice)
    }
}
