package de.talnolor.map.viewmodel

import app.talnolor.SearchTarget

/**
 * A Function2 implementation that selects the first SearchTarget if the second Boolean is true, otherwise null.
 *
 * @param searchTarget First SearchTarget to select.
 * @param isCurrentPositionSearch Boolean that determines which SearchTarget to select.
 * @return Selected SearchTarget or null.
 */
object NullableSelector : Function2<SearchTarget?, Boolean?, SearchTarget?> {
    override fun invoke(searchTarget: SearchTarget?, isCurrentPositionSearch: Boolean?): SearchTarget? {
        // A null or false flag yields null, so the target is passed on only for a current position
        // search.
        return if (isCurrentPositionSearch == true) searchTarget else null
    }
}
