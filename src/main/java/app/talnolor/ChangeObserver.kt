/*
 * One Observer class serves four unrelated update jobs chosen by kind, and each job casts the
 * three constructor arguments to the types it needs. Kind 0 moves a pager to an observed page
 * index. Kind 1 shows or hides option dividers from observed request params, and kind 2 refreshes
 * one option's text view. Any other kind shows the first destination of a station board query in a
 * text field and toggles an icon. Callers have to pass the arguments in the order the chosen
 * branch casts them, or the cast throws ClassCastException.
 */
package app.talnolor

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import de.talnolor.data.request.options.ui.OptionUiDefinition
import de.talnolor.data.request.options.ui.OptionUiElement
import de.talnolor.spf.R
import de.talnolor.ui.view.DisableableViewPager
import de.talnolor.utils.AppUtils

class ChangeObserver(
    private val owner: Any?,
    private val dependency: Any?,
    private val extra: Any?,
    private val kind: Int
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                var screen = owner as KidsOnboardingScreen
                val adapter = dependency as PagerItemAdapter
                val pager = extra as DisableableViewPager
                // A null, negative or too-large index leaves the pager alone; with an adapter
                // count of 3, an index of 3 is ignored.
                val index = t as Int?
                if (index != null && index >= 0 && index < adapter.count) {
                    AppUtils.hideKeyboard(screen.requireContext(), pager)
                    // Switches the page even while paging is disabled, after the keyboard is
                    // hidden.
                    pager.setCurrentItemIgnoreDisabled(index)
                }
            }
            1 -> {
                var builder = owner as OptionUiBuilder<*>
                var allDefinitions = dependency as MutableList<out OptionUiDefinition>
                var dividers = extra as MutableList<View?>
                val rp = t as RequestParams?
                if (rp != null) {
                    val requestOptionsSize = allDefinitions.size
                    var isFirstItem = true
                    // Example: with visibility false, true, true the dividers become GONE, GONE,
                    // VISIBLE, so the hidden option and the first visible one both show no
                    // divider.
                    for (i in 0..<requestOptionsSize) {
                        var optionZ = allDefinitions.get(i)
                        // the divider of the first visible option stays hidden
                        val visibility = if (optionZ.isVisible(rp)) (if (isFirstItem) View.GONE else View.VISIBLE) else View.GONE
                        // Only a visible option ends the first-item phase; hidden options before
                        // it don't count.
                        if (optionZ.isVisible(rp)) {
                            isFirstItem = false
                        }
                        // Dividers are matched to definitions by index, so the list needs at least
                        // as many entries; null entries are skipped.
                        dividers.get(i)?.visibility = visibility
                    }
                }
            }
            2 -> {
                var builder = owner as OptionUiBuilder<*>
                var text = dependency as TextView
                var definition = extra as OptionUiElement
                val rp = t as RequestParams?
                if (rp != null) {
                    // Null params leave the text view unchanged.
                    OptionUiBuilder.updateViewState(text, definition, rp)
                }
            }
            else -> {
                val field = owner as TextView?
                val adapter = dependency as OptionDirectionUi
                val fieldIcon = extra as View?
                val request = t as StationBoardQuery?
                if (request != null) {
                    // Only the first destination is shown; any further ones are ignored.
                    val stationFilter = request.destinations
                    if (field != null) {
                        if (!stationFilter.isEmpty()) {
                            field.setText(stationFilter[0].name)
                            // The spoken description puts the destination name into a formatted
                            // string resource rather than reading the bare text.
                            field.setContentDescription(
                                adapter.context.getString(R.string.haf_descr_direction_text, stationFilter[0].name)
                            )
                        } else {
                            field.setText(null)
                            field.setContentDescription(null)
                        }
                    }
                    if (fieldIcon != null) {
                        if (!stationFilter.isEmpty()) {
                            fieldIcon.setVisibility(View.VISIBLE)
                        } else {
                            fieldIcon.setVisibility(View.GONE)
                            // With no destination the icon is hidden and the field's description
                            // is cleared.
                            field?.setContentDescription(null)
                        }
                    }
                }
            }
        }
    }
}
