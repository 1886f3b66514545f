/*
 * On each call, looks up the notice list item layout inside the given notice view, returning null
 * if it is not there.
 */
package app.talnolor

import androidx.constraintlayout.widget.ConstraintLayout
import de.talnolor.locationsearch.notice.LocationSearchNoticeView
import de.talnolor.spf.R

class NoticeListItemProvider(val view: LocationSearchNoticeView) :
    () -> ConstraintLayout? {
    override fun invoke() = view.findViewById<ConstraintLayout>(R.id.view_notice_list_item)
}
