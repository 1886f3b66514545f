/*
 * Option UI builder that adds a direction row for station board queries. For DIRECTION definitions
 * it inflates the row, attaches the optional click listener to the input and wires the delete
 * button to clear the destinations through the view model. It also observes the params to keep the
 * row current. Other definition types fall back to the base builder. Both the clear button and
 * clearOptionValue treat the params as a StationBoardQuery, so the view model must hold one.
 */
package app.talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import de.talnolor.android.R
import de.talnolor.data.request.options.ui.OptionUiDefinition
import de.talnolor.data.request.options.ui.OptionUiGroup

class OptionDirectionUi(context: Context, lifecycleOwner: LifecycleOwner, uiGroup: OptionUiGroup, viewModel: RequestParamsViewModel<*>) :
        OptionUiBuilder<RequestParams>(context, lifecycleOwner, uiGroup, viewModel as RequestParamsViewModel<RequestParams>) {

    /**
     * Read only while a row is built, so it must be assigned before addOptionView runs, because
     * later assignments do not reach rows that already exist.
     */
    var clickListener: View.OnClickListener? = null

    override fun addOptionView(layout: ViewGroup, uiDefinition: OptionUiDefinition) {
        when (uiDefinition.type) {
            OptionUiDefinition.Type.DIRECTION -> {
                val layoutInflater = LayoutInflater.from(context)
                // Inflated without attaching so the listeners and observer are wired first, and
                // the row is added to the layout at the end.
                val view = layoutInflater.inflate(R.layout.haf_option_direction, layout, false) as ViewGroup
                val input = view.findViewById<TextView>(de.talnolor.spf.R.id.input_direction)
                clickListener?.let { input?.setOnClickListener(it) }
                val remove = view.findViewById<View>(de.talnolor.spf.R.id.button_direction_delete)

                // allow clearing the direction with the delete button
                remove?.setOnClickListener(DirectionClearListener())

                // Observing with lifecycleOwner ties the updates to that lifecycle, so they stop
                // when it is destroyed.
                viewModel.params.observe(lifecycleOwner, ChangeObserver(input, this, remove, 3))
                layout.addView(view)
            }
            else -> {
                super.addOptionView(layout, uiDefinition)
            }
        }
    }

    inner class DirectionClearListener : View.OnClickListener {
        override fun onClick(v: View) {
            // The receiver of modifyParams is cast to StationBoardQuery, and DirectionClearAction
            // then empties its destinations in place.
            viewModel.modifyParams { DirectionClearAction(this as StationBoardQuery) }
        }
    }

    /**
     * The cast runs before the type check, so even non-direction definitions require a
     * StationBoardQuery here.
     */
    override fun clearOptionValue(definition: OptionUiDefinition, vi: RequestParams) {
        val departureBoardQuery = vi as StationBoardQuery

        when (definition.type) {
            OptionUiDefinition.Type.DIRECTION -> {
                departureBoardQuery.destinations = emptyArray()
            }
            else -> {
                super.clearOptionValue(definition, departureBoardQuery)
            }
        }
    }
}
