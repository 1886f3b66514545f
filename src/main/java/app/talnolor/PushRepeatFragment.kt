/*
 * Edits the repeat days of a push subscription held in a view model found by the scope name passed
 * in the arguments. The weekday checkboxes are bound through MonitorFlagsHelper. The header either
 * explains interval subscriptions or keeps showing the operation-day info of calendar-based ones.
 * Accepting applies the edit to the subscription and then navigates up.
 */
package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import de.talnolor.data.IntervalPushAbo
import de.talnolor.spf.R

class PushRepeatFragment : ScreenHolder() {
    var scopeName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        scopeName = arguments?.getString("ScopedViewModels.scopeName")
        // onCreateView uses scopeName with !!, so a missing argument fails here, at creation, with
        // a readable message.
        scopeName ?: throw IllegalArgumentException("viewmodelscope needs to be provided")

        setTitle(R.string.haf_push_repeat)
        hasDefaultActions = true
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewModel = requireOwnerFor(requireActivity(), this, scopeName!!).get(PushEditViewModel::class.java)
        
        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_checkboxes, container, false) as ViewGroup

        view.findViewById<Button>(R.id.accept_button)?.let { button ->
            button.visibility = View.VISIBLE
            button.setText(R.string.haf_accept)
            button.setOnClickListener {
                // The edit is applied before this screen is left.
                viewModel.applyToAbo()
                FragmentUtils.getNavigation(this).navigateUp()
            }
        }

        view.findViewById<TextView>(R.id.checkboxes_header_text)?.let { textView ->
            when (viewModel.abo.value) {
                is IntervalPushAbo -> textView.setText(R.string.haf_push_repeat_description)
                is OperationCalendar -> {
                    val updater = RepeatInfoUpdater(textView, this)
                    viewModel.abo.observe(viewLifecycleOwner, Observer { updater(it) })
                }
            }
        }

        MonitorFlagsHelper.bindWeekdayCheckboxes(requireContext(), viewLifecycleOwner, view.findViewById(R.id.checkboxes_container), viewModel)

        return view
    }

    companion object {
        /** Argument: the page the repeat editor opens on; this editor has the weekdays page only. */
        const val BUNDLE_MONTHPAGE = "PushRepeatFragment.monthPage"
        const val PAGE_DAYOFWEEK = 0
    }
}
