/*
 * Shows a list of strings as RecyclerView rows and passes the string of a tapped row to the
 * callback given at construction. onCreateViewHolder inflates each row into a ResultViewHolder,
 * and onBindViewHolder fills in its text and sets its click listener.
 */
package app.talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R

class CameraResultAdapter(val callback: (String) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items = ArrayList<String>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns a ResultViewHolder for every view
        // type.
        val viewHolder = holder as ResultViewHolder

        val item = items[position]

        viewHolder.resultText.text = item
        // The listener captures the string bound here, not the position, so a tap reports what the
        // row showed when it was bound.
        viewHolder.itemLayout.setOnClickListener { callback(item) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(
            R.layout.haf_layout_row_camera_item,
            parent, false
        )
        return ResultViewHolder(view)
    }
}
