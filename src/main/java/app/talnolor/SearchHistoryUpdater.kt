/*
 * Updates the owner's query history from a batch of queries and keeps the owner's adapter in sync
 * when counts cross thresholds. Queries shorter than three characters are skipped, and the rest
 * are normalized. Each query's count goes up by one, capped at maxCount, and is added to the
 * adapter when it reaches the threshold. Known queries missing from the batch lose one, down to
 * zero, and leave the adapter at threshold minus five.
 */
package app.talnolor

import kotlin.math.min

class SearchHistoryUpdater(val owner: LocationCameraInputScreen) :
    (List<String>) -> Unit {
    override fun invoke(historyQueries: List<String>) {
        val newHistory = historyQueries
            .filter { it.length >= 3 }
            .associate {
                // normalize line breaks and spaces of the query
                val sanitizedQuery = it.trim().replace("\n", " ")
                    .split(" ").joinToString(" ") { part -> part.trim() }

                // With threshold 3 and a stored count of 2, the count becomes 3 and the query is
                // added. Repeats in one batch count only once.
                val count = min((owner.history[sanitizedQuery] ?: 0) + 1, owner.maxCount)
                if (count == owner.threshold) {
                    // insert the query into the adapter and notify it
                    owner.adapter?.let { adapter ->
                        val pos = adapter.itemCount
                        val index = adapter.items.indexOf(sanitizedQuery)
                        if (index == -1) {
                            adapter.items.add(pos, sanitizedQuery)
                            adapter.notifyItemInserted(pos)
                        }
                    }
                }
                sanitizedQuery to count
            }

        val oldHistory = owner.history.keys
            .filter { it !in newHistory }
            .map { query ->
                val count = (owner.history.getValue(query) - 1).coerceAtLeast(0)
                // With threshold 8, an absent query drops out of the adapter when its count decays
                // to 3.
                if (count == owner.threshold - 5) {
                    owner.adapter?.let { adapter ->
                        val index = adapter.items.indexOf(query)
                        if (index != -1) {
                            adapter.items.removeAt(index)
                            adapter.notifyItemRemoved(index)
                        }
                    }
                }
                query to count
            }
        // The two key sets never overlap. Queries at zero stay in the history.
        owner.history = newHistory + oldHistory
    }

}
