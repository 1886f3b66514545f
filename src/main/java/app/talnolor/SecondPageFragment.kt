/*
 * Builds the response page of a request log entry in code: a scroll view around a vertical column
 * of two text views. The first shows the view model's subtitle and the second its extra. The view
 * model is scoped to the activity, so the fragments of that activity share the same values.
 */
package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

/**
 * The response page of the log details: the response's headers and body from the activity's
 * RequestLogViewModel (subtitle and extra).
 */
class SecondPageFragment : Fragment() {
    private val viewModel by activityViewModels<RequestLogViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val headersView = TextView(requireContext())
        val bodyView = TextView(requireContext())
        // Observing with viewLifecycleOwner ends the updates when the view is destroyed, so a
        // recreated view gets fresh observers.
        viewModel.subtitle.observe(viewLifecycleOwner) { headersView.text = it }
        viewModel.extra.observe(viewLifecycleOwner) { bodyView.text = it }
        return ScrollView(requireContext()).apply {
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(headersView)
                addView(bodyView)
            })
        }
    }
}
