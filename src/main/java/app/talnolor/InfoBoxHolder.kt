package app.talnolor

import android.view.ViewStub
import android.widget.TextView
import de.talnolor.android.R

/**
 * Head of the tariff list of one info box: the box's title, in the caption the tariff overview shows over its
 * groups. Holds the box and, with swipeable boxes (TARIFFSCREEN_SWIPABLE_BOXES), the group it belongs to.
 */
class InfoBoxHolder(val infoboxData: TariffInfoBox, val group: TariffInfoGroup?) : TariffHeaderAdapter() {

    override fun inflateHeader(headerStub: ViewStub) {
        headerStub.layoutResource = R.layout.haf_view_tariff_info_box_caption
        headerStub.inflate().findViewById<TextView>(de.talnolor.spf.R.id.caption_tariff_infobox_group)?.text = infoboxData.title
    }
}
