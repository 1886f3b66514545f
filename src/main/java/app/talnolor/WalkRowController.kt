package app.talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import de.talnolor.ui.view.ExpandView
import de.talnolor.ui.view.ProductLineView
import de.talnolor.utils.PerlUpdater

/**
 * A walk, bike or car section's block in the connection details (ConnectionDetailsListAdapter): its head, a
 * ProductLineView whose expanded part holds the section's details (its preview map), is the expand view's only
 * content. [hasDetails] tells whether the block opens by itself (a walk that cannot be selected).
 */
class WalkRowController(
    val activity: ComponentActivity,
    val navigation: ViewNavigation,
    val connection: Connection,
    val sectionIndex: Int,
    perlUpdater: PerlUpdater,
    partialSearchListener: ProductLineView.PartialSearchListener?
) : ExpandView.ContentSource {
    val section: ConnectionSection = connection.getSection(sectionIndex)
    val productLineView: ProductLineView =
        LayoutInflater.from(activity).inflate(de.talnolor.android.R.layout.haf_view_details_product_line, null, false) as ProductLineView
    var hasDetails = false

    init {
        productLineView.setPartialSearchListener(partialSearchListener)
        productLineView.setSection(section, connection)
        productLineView.lineView?.let { perlUpdater.addPerl(it) }
    }

    override fun getContentView(): ViewGroup = productLineView

    override fun getViews(expandView: ExpandView): List<View> = ArrayList()

    override fun getChildViews(): ArrayList<View> = ArrayList()
}
