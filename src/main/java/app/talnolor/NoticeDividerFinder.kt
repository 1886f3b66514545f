/*
 * When invoked, looks up the notice divider inside the target view; findViewById gives null if the
 * divider is absent.
 */
package app.talnolor

import android.view.View
import de.talnolor.locationsearch.notice.LocationSearchNoticeView

class NoticeDividerFinder(val target: LocationSearchNoticeView) : Function0<Any?> {
    override fun invoke(): Any? = target.findViewById<View>(de.talnolor.spf.R.id.divider_notice)
}
