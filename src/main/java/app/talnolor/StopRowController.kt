package app.talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import de.talnolor.ui.view.ExpandView
import de.talnolor.ui.view.ProductLineView
import de.talnolor.ui.view.StopLineView
import de.talnolor.ui.view.perl.PerlView
import de.talnolor.utils.PerlUpdater
import de.talnolor.utils.StyledLineResourceProvider

/**
 * A journey section's block in the connection details (ConnectionDetailsListAdapter): its head, a ProductLineView,
 * is the expand view's content; expanded, the stops between the section's first and last stop follow as stop rows,
 * whose perls PerlExpandListener puts into the connection's perl line after the head's perl.
 */
class StopRowController(
    val activity: ComponentActivity,
    val connection: Connection,
    val sectionIndex: Int,
    perlUpdater: PerlUpdater,
    partialSearchListener: ProductLineView.PartialSearchListener?
) : ExpandView.ContentSource {
    val section: ConnectionSection = connection.getSection(sectionIndex)
    val productLineView: ProductLineView =
        LayoutInflater.from(activity).inflate(de.talnolor.android.R.layout.haf_view_details_product_line, null, false) as ProductLineView
    @JvmField var expanded = false
    @JvmField val perlContainer: PerlUpdater? = perlUpdater
    @JvmField val anchorPerl: PerlView? = productLineView.lineView
    @JvmField val perlStyle: Int = sectionIndex
    val stopViews = ArrayList<View>()
    @JvmField val perlViews: Array<PerlView?>

    init {
        productLineView.setPartialSearchListener(partialSearchListener)
        productLineView.setSection(section, connection)
        productLineView.lineView?.let { perlUpdater.addPerl(it) }
        val stops = section as? StopList
        val lineResources = StyledLineResourceProvider.forDetails(activity, section)
        if (stops != null) {
            // the first and the last stop have their own rows around the block
            for (i in 1 until stops.stopCount - 1) {
                val stop = stops.getStop(i)
                val row = StopLineView(activity, null)
                row.setStop(StopRowBuilder(activity, stop, lineResources, true, true, false, false, null, null, null, null))
                row.tag = stop
                stopViews.add(row)
            }
        }
        perlViews = Array(stopViews.size) { (stopViews[it] as StopLineView).perlView }
    }

    override fun getContentView(): ViewGroup = productLineView

    override fun getViews(expandView: ExpandView): List<View> = stopViews

    override fun getChildViews(): ArrayList<View> = ArrayList()
}
