/*
 * Shows a checkable product list whose selection is kept as one integer bitmask. setProdAdapter
 * wires the adapter into the inflated list and installs the click listener, so it must run before
 * setSelectedProducts, which dereferences the adapter. Each click toggles the clicked option's
 * mask bits and pushes the new mask to the adapter and the selection listener. When a
 * view-selected listener is set, the click also dismisses the tooltip tied to the clicked view.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import de.talnolor.android.R
import de.talnolor.data.request.options.ui.OptionUiDefinition
import de.talnolor.tooltip.TooltipManager
import de.talnolor.utils.getResourceStringByName
import app.talnolor.IntValueListener
import app.talnolor.OptionUiBuilder
import app.talnolor.ProductFilterAdapter
import app.talnolor.SettingsClickHandler

open class ProductSelectionView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var adapter: ProductFilterAdapter? = null
    /**
     * Product bitmask; 0 means nothing is selected.
     */
    private var selectedProducts = 0
    private var selectionChangedListener: IntValueListener? = null
    private var viewSelectedListener: ViewSelectedListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.haf_view_product_selection, this, true)
    }

    fun setProdAdapter(adapter: ProductFilterAdapter) {
        this.adapter = adapter
        // The list comes from the layout inflated in init, so that layout must contain
        // list_products.
        val listView = findViewById<View>(de.talnolor.spf.R.id.list_products) as CustomListView
        listView.setAdapter(adapter)
        listView.setOnItemClickListener(ItemClickListener())
    }

    fun setSelectedProducts(selectedProducts: Int) {
        this.selectedProducts = selectedProducts
        adapter!!.setCheckedProducts(selectedProducts)
    }

    fun setSelectionChangedListener(listener: IntValueListener?) {
        selectionChangedListener = listener
    }

    fun setViewSelectedListener(listener: ViewSelectedListener?) {
        viewSelectedListener = listener
    }

    /**
     * Marker interface with no methods; onItemClick casts any instance to SettingsClickHandler.
     */
    interface ViewSelectedListener

    inner class ItemClickListener : CustomListView.OnItemClickListener {
        override fun onItemClick(i: Int, view: View?, listView: CustomListView) {
            val prod = adapter!!.options[i].getProductMask()
            // Toggle the clicked product's bits in the selection
            if (prod and selectedProducts == prod) {
                // All of prod's bits were set, so they are cleared: prod 0b0110 with selection
                // 0b0111 gives 0b0001. A partial match such as 0b0010 goes to the or branch
                // instead and gives 0b0110.
                selectedProducts = selectedProducts and prod.inv()
            } else {
                selectedProducts = selectedProducts or prod
            }
            adapter?.setCheckedProducts(selectedProducts)
            selectionChangedListener?.onIntValue(selectedProducts)

            viewSelectedListener?.let { viewSelectedListener ->
                (viewSelectedListener as SettingsClickHandler).let { clickHandler ->
                    val option = clickHandler.fragment as OptionUiDefinition
                    val tooltipManager = clickHandler.item as TooltipManager
                    val builder = clickHandler.settingsButton as OptionUiBuilder<*>
                    // Hand the text of the tooltip targeting the clicked view to the tooltip builder
                    for (tooltip in option.tooltips) {
                        // Tags are compared as Int, and only the first matching tooltip is
                        // dismissed.
                        if (tooltip.targetTag != null && view?.tag == tooltip.targetTag.toInt()) {
                            val tooltipText = builder.context.getResourceStringByName(tooltip.key, -1)
                            tooltipManager.dismissByKey(tooltipText ?: "")
                            break
                        }
                    }
                }
            }
        }
    }
}
