/*
 * Shows text rows in a RecyclerView, each bound into a plain TextView created in code; the
 * companion builds the rows from a tariff header's price text.
 */
package app.talnolor

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows of text of a connection's tariff on the details: the total price of its head.
 */
class TariffTextAdapter(private val rows: List<CharSequence>) : RecyclerView.Adapter<TariffTextAdapter.Row>() {

    class Row(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(TextView(parent.context).apply {
            /**
             * Matches the list's width and wraps the text's height, so each row spans the list and
             * grows with its text.
             */
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: Row, position: Int) {
        holder.text.text = rows[position]
    }

    override fun getItemCount(): Int = rows.size

    companion object {
        /**
         * A null header or a null price text gives an adapter with zero rows; otherwise it has
         * exactly one.
         */
        @JvmStatic
        fun forHeader(header: TariffHeader?): TariffTextAdapter = TariffTextAdapter(listOfNotNull(header?.priceText))

    }
}
