/*
 * Builds the flyout content on demand: inflates the layout, puts the owner's adapter on its
 * history list, and gives that list back to the owner.
 */
package app.talnolor

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

class ConnectionHistoryFlyoutFactory(
    val context: FragmentActivity,
    val owner: ConnectionHistoryFlyout) : () -> View {

    override fun invoke(): View {
        // Inflated without a parent, so the caller has to attach the returned view.
        val view = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.connection_history_flyout_content, null)

        val recyclerView = view.findViewById<RecyclerView>(de.talnolor.spf.R.id.connection_history_flyout_history_list)
        recyclerView.adapter = owner.adapter

        owner.recyclerView = recyclerView

        return view
    }
}
