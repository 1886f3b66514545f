/*
 * Exposes the given view navigation only through its DetailsNavigator type, as a read-only
 * property.
 */
package app.talnolor

class NavigationHolder(viewNavigation: ViewNavigation) {

    private val _detailsNavigator: DetailsNavigator = viewNavigation
    val detailsNavigator: DetailsNavigator
        get() = _detailsNavigator
}
