package app.talnolor

import android.widget.TextView
import de.talnolor.locationsearch.notice.LocationSearchNoticeView
import de.talnolor.spf.R
import kotlin.jvm.internal.Lambda

// Looks up the text view of the given notice view.
class NoticeTextLookup(
    @JvmField val view: LocationSearchNoticeView,
) : Lambda<TextView?>(0), () -> TextView? {

    override fun invoke(): TextView? {
        // Returns null when the notice view has no child with id text_notice.
        return view.findViewById(R.id.text_notice)
    }
}
