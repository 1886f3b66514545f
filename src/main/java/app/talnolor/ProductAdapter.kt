package app.talnolor

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import de.talnolor.data.Location
import de.talnolor.data.Product
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.ProductSignetView

/**
 * The products (lines) serving the location of the location info screen, as product signets: one
 * row per product, or all in one row while condensed. The rows open nothing: the line details that
 * [clickCallback] stands for (ExpandableProductAdapter's rows) wait for the line status model.
 */
class ProductAdapter(@JvmField val context: Context?, @JvmField val clickCallback: TariffList.Callback?) : SimpleListAdapter() {
    @JvmField
    var location: Location? = null

    @JvmField
    var products: List<Product> = emptyList()

    @JvmField
    var condensed = false

    override fun getItemCount(): Int = if (condensed) minOf(products.size, 1) else products.size

    override fun getItemView(position: Int, parent: CustomListView): View {
        val row = LinearLayout(parent.context)
        row.orientation = LinearLayout.HORIZONTAL
        val shown = if (condensed) products else listOf(products[position])
        for (product in shown) {
            val signet = ProductSignetView(parent.context, null)
            signet.setProduct(product)
            row.addView(signet)
        }
        return row
    }

    /** Shows the products again, after a change of [products] or [condensed]. */
    fun update() {
        notifyDataSetChanged()
    }

    fun refresh() {
        notifyDataSetChanged()
    }
}
