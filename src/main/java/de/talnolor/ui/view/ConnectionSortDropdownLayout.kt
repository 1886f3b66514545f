/*
 * Shows a spinner for choosing how connections are sorted and keeps it in step with a view model.
 * setViewModel fills the spinner through SortModeAdapter, which reads the view model's available
 * sort modes by position. It then observes the sort type to move the selection, and shows the
 * layout only when a type is set and more than one mode exists. A selection by the user is written
 * back to the view model and tracked as an event.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType
import de.talnolor.data.request.connection.groups.ConnectionSortMode
import de.talnolor.tracking.Webbug
import de.talnolor.utils.fromHtml
import de.talnolor.utils.setVisible

import app.talnolor.ConnectionOverviewViewModel

import java.util.Locale

class ConnectionSortDropdownLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    val sortSpinner: Spinner
    /**
     * This holds the last sort type seen from the view model and stays null until the first
     * observed value; while it is null, the selection listener ignores spinner callbacks.
     */
    var selectedSortType: ConnectionSortType? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        val view = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_view_dropdown_sort, this, true) as ViewGroup
        sortSpinner = view.findViewById(de.talnolor.spf.R.id.spinner_selected_sort_variant)
    }

    fun setViewModel(viewModel: ConnectionOverviewViewModel, lifecycleOwner: LifecycleOwner) {
        val sortModeAdapter = SortModeAdapter(context, viewModel)
        sortSpinner.adapter = sortModeAdapter
        sortModeAdapter.setDropDownViewResource(de.talnolor.android.R.layout.haf_spinner_dropdown_item)
        viewModel.getSortType().observe(lifecycleOwner, Observer { type: ConnectionSortType? ->
            selectedSortType = type
            // indexOfFirst gives -1 when no mode matches, which leaves the selection unchanged;
            // for example, with modes [A, B] and type B, position 1 is selected.
            val sortPosition = viewModel.state.availableSortModes.indexOfFirst { mode -> mode.type == type }
            if (sortPosition >= 0) {
                sortSpinner.setSelection(sortPosition)
            }
            this.setVisible(type != null && viewModel.state.availableSortModes.size > 1)
        })
        sortSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A spinner can report a selection when it is first laid out or when setSelection
                // runs; returning before any type is known stops that callback from writing a sort
                // type back to the view model.
                if (selectedSortType == null) {
                    return
                }
                val sortMode = viewModel.state.availableSortModes[position]
                viewModel.setSortType(sortMode.type)
                Webbug.trackEvent(
                    "tripplanner-overview-sortmode-used",
                    Webbug.Param("type", sortMode.type.name.lowercase(Locale.ROOT).replace("_".toRegex(), "-"))
                )
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * getView and getDropDownView each reuse a convertView of the expected type or inflate a new
     * one, then render the mode name as HTML; getCount reads the size from the view model's state
     * on every call.
     */
    class SortModeAdapter constructor(context: Context, val viewModel: ConnectionOverviewViewModel)
        : ArrayAdapter<ConnectionSortMode>(context, de.talnolor.android.R.layout.haf_spinner_item, viewModel.state.availableSortModes) {

        override fun getCount(): Int {
            return viewModel.state.availableSortModes.size
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView as? CheckedTextView ?: LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_spinner_dropdown_item, parent, false) as CheckedTextView
            view.text = fromHtml(viewModel.state.availableSortModes[position].name)
            return view
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView as? TextView ?: LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_spinner_item, parent, false) as TextView
            view.text = fromHtml(viewModel.state.availableSortModes[position].name)
            return view
        }
    }
}
