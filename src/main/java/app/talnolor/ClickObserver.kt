package app.talnolor

import android.widget.Button
import androidx.lifecycle.Observer
import app.talnolor.SearchSuggestion.Source
import de.talnolor.spf.R
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ComplexButton
import de.talnolor.utils.options.LineFilterDescriptionProvider

/**
 * Observer shared by several screens; [type] selects the screen-specific handling of
 * [instance], [instance2] and the observed value.
 */
class ClickObserver(
    val type: Int,
    val instance: Any,
    val instance2: Any
) : Observer<Any?> {
    /**
     * Each branch casts instance, instance2 and value to its own types, and a mismatch throws
     * ClassCastException.
     */
    override fun onChanged(value: Any?) {
        if (type == 0) {
            // lacks TariffClickListener(SettingsFragment, Tariff2) (another version's settings tariff button, in no file)
            // instance as SettingsFragment
            // instance2 as Button
            // value as Tariff2
            // instance2.setOnClickListener(TariffClickListener(instance, value))
        } else if (type == 1) {
            instance as LocationSuggestionHub
            instance2 as Source
            value as SearchResult
            // The non-null assertion throws if instance2 has no entry in sources.
            instance.sources[instance2]!!.results = value
            // History, contacts and kernel results are merged and sorted together before online
            // results are added.
            val r = SearchResult()
            if (instance.hasResults(Source.HISTORY)) {
                instance.copyResults(Source.HISTORY, r)
            }
            if (instance.hasResults(Source.CONTACTS)) {
                instance.copyResults(Source.CONTACTS, r)
            }
            if (instance.hasResults(Source.KERNEL)) {
                instance.copyResults(Source.KERNEL, r)
            }
            r.sortWith(ResultComparator())
            if (instance.hasResults(Source.ONLINE)) {
                // The online start is marked before copying, so online results follow the local
                // ones.
                r.markOnlineStart()
                instance.copyResults(Source.ONLINE, r)
                // Re-sorting after the online copy orders the combined list again.
                r.sortWith(ResultComparator())
            }
            instance.resultsLive.value = r
            instance.updateHint()
        } else if (type == 2) {
            instance as PushSubscribeScreen
            instance2 as ComplexButton
            value as Int?
            val leadTime = value
            if (leadTime != null) {
                // The last matching index wins if leadTimeMinutes holds duplicates.
                var found = -1
                for (i in instance.leadTimeMinutes.indices) {
                    if (instance.leadTimeMinutes[i] == leadTime) {
                        found = i
                    }
                }
                // A null or unlisted lead time leaves the summary unchanged.
                if (found != -1) {
                    instance2.setSummaryText(instance.leadTimeTexts[found])
                }
            }
        } else if (type == 3) {
            // lacks TariffOptions (another version's, in no file)
            // instance as TariffOptions
            // instance2 as ComplexButton
            // value as Int
            // instance2.setSummaryText(instance.getTariffName(value))
        } else if (type == 4) {
            // lacks ViaListHolder (another version's, in no file)
            // instance as ViaListHolder
            // instance2 as ComplexButton
            // value as ConnectionRequestParams?
            // instance2.setSummaryText (
            //     if (value != null) {
            //         LineFilterDescriptionProvider(instance.context, value)
            //             .optionsDescription
            //     } else {
            //         // A null value shows the default line-filter text.
            //         instance.context.getString(R.string.haf_option_line_filter_default)
            //     }
            // )
        } else {
            // Every type other than 0 to 4 falls through to this branch.
            instance as ConnectionDetailsScreen
            instance2 as Button
            value as ExtContent
            instance2.setOnClickListener(ConnectionDetailClickListener(instance, value, 0))
        }
    }

}
