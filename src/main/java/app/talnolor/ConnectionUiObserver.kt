/*
 * Observes a LiveData value and applies it to one view, with the constructor's type code choosing
 * how owner, view and value are cast and used. Codes 0 and 2 rebind a button's click listener to
 * the new Tariff2, and code 1 shows a CalendarDate as summary text. Any other code treats the
 * value as connection request parameters. If the code is paired with the wrong owner or view type,
 * the casts throw ClassCastException on the first change.
 */
package app.talnolor

import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.ConnectionOptionDescriptionProvider
import de.talnolor.utils.StringUtils

class ConnectionUiObserver(
    val owner: ScreenHolder,
    val view: View,
    val type: Int
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (type) {
            0 -> {
                (view as Button).setOnClickListener(
                    ClickListenerGroup(1, owner as SettingsFragment, t as Tariff2?)
                )
            }
            1 -> {
                val fragment = owner as ProgressDialogFragment
                val button = view as ComplexButton
                val date = t as CalendarDate?
                val time =
                    if (date != null) {
                        StringUtils.getNiceTime(fragment.requireContext(), date)
                    } else {
                        null
                    }
                button.setSummaryText(time)
            }
            2 -> {
                (view as Button).setOnClickListener(
                    SharedClickListener(15, owner as ConnectionDetailsScreen, t as Tariff2?)
                )
            }
            else -> {
                val flags = t as ConnectionRequestParams?
                val fragment = owner as ConnectionOverviewFragment
                val root = view
                // The params are stored on the fragment first, because the shortcut visibility
                // check below reads them back from overrideParams.
                fragment.overrideParams = flags
                val text = root.findViewById(R.id.options_description) as OptionDescriptionView
                // Description text and visibility both come from this one provider, so they stay
                // in step for the same params.
                val options = ConnectionOptionDescriptionProvider(fragment.requireContext(), flags)
                text.setDescriptionText(OptionDescriptionView.buildDescriptionText(options, text.context.getResources()))
                text.visibility = OptionDescriptionView.resolveVisibility(options)
                val v = fragment.shortcutAction
                if (v != null) {
                    val params = fragment.overrideParams
                    // only visible while the request is not bound to a journey
                    v.setVisible(params?.journey == null)
                }
            }
        }
    }
}
