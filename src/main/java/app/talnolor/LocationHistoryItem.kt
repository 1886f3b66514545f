/*
 * Location list item whose display flags depend on a mode chosen by the constructor: the history
 * and three-argument constructors set mode 1, and the two-argument one keeps mode 0. In mode 0 the
 * item is expanded, collapsible, sticky, editable and single-line, and is a detail type only when
 * selectable. In mode 1 it is always a detail type, two lines high and not editable; it is
 * expanded and collapsible only when selectable, and sticky unless compact.
 */
package app.talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation

class LocationHistoryItem : LocationViewModel {

    /**
     * The history item's data must be a SmartLocation, or the cast throws. Such items start as not
     * selectable.
     */
    constructor(context: Context, item: HistoryItem<*>) : this((item.data as SmartLocation).location, context, false)
    /**
     * Mode and selectable are assigned in the body because the property initializers run right
     * after the superclass call and would reset them to 0 and false.
     */
    constructor(location: Location, context: Context, selectable: Boolean) : this(context, location) {
        mode = 1
        this.selectable = selectable
    }

    constructor(context: Context, location: Location) : super(context, location)

    private var mode = 0
    @JvmField
    var selectable = false

    override fun isDetailType(): Boolean =
        when (mode) {
            0 -> selectable
            else -> true
        }

    override fun isCompact(): Boolean =
        when (mode) {
            // Compact only when the config flag is on, the location type is 1 and there is at
            // least one product. With no products the item is not compact and therefore sticky.
            1 -> MainConfig.instance.getBoolean("HISTORY_LOCATION_SHOW_PRODUCTS", false) &&
                    getLocation2().type == 1 &&
                    !getLocation2().products.isEmpty()

            else -> false
        }

    override fun isExpanded(): Boolean =
        when (mode) {
            0 -> true
            else -> selectable
        }

    override fun isCollapsible(): Boolean =
        when (mode) {
            0 -> true
            else -> isExpanded()
        }

    override fun isSticky(): Boolean =
        when (mode) {
            0 -> true
            else -> !isCompact()
        }

    override fun getMaxLines(): Int =
        when (mode) {
            0 -> 1
            else -> 2
        }

    override fun isEditable(): Boolean =
        mode == 0
}
