package app.talnolor

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Lists the fare sets of the location's tariffs in the tariff overview of the location info screen. */
class TariffListObserver(private val fragment: LocationInfoFragment, private val list: RecyclerView) : Observer<List<Tariff>> {
    override fun onChanged(value: List<Tariff>) {
        if (list.layoutManager == null) list.layoutManager = LinearLayoutManager(fragment.requireContext())
        list.adapter = FareSetAdapter(value.flatMap { it.fareSets })
    }

    private class FareSetAdapter(private val fareSets: List<FareSet>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = fareSets[position].title
        }

        override fun getItemCount(): Int = fareSets.size
    }
}

/** The tariff button of the location info screen opens the location's tariff list. */
class TariffButtonObserver(private val fragment: LocationInfoFragment, private val button: Button) : Observer<List<Tariff>> {
    override fun onChanged(value: List<Tariff>) {
        button.setOnClickListener(if (value.isEmpty()) null else fragment.TariffListClickListener())
    }
}

/**
 * The external content of the location's tariff as a button that opens it (the sticky bar when
 * [sticky]); without content the button opens nothing.
 */
class LocationExternalContentObserver(
    private val fragment: LocationInfoFragment,
    private val button: Button?,
    private val sticky: Boolean
) : Observer<ExtContent?> {
    override fun onChanged(value: ExtContent?) {
        if (button == null) return
        button.text = value?.text
        button.setOnClickListener(if (value == null) null else View.OnClickListener {
            fragment.openLocationAction(TariffEntry(value), if (sticky) "tariffcontent-bar-pressed" else "tariffcontent-pressed")
        })
    }
}
