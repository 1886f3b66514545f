/*
 * Looks up the result text and the clickable row layout once, when the holder is created for a
 * camera result row. The two ids come from different R classes.
 */
package app.talnolor

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R

class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val resultText: TextView = itemView.findViewById(de.talnolor.spf.R.id.camera_result)
    val itemLayout: ConstraintLayout = itemView.findViewById(R.id.camera_item_layout)
}
