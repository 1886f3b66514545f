package app.talnolor

/**
 * Navigations that are carried out one after the other, e.g. screens shown on top of each other.
 */
class CollectedNavigationAction private constructor(@JvmField val actions: List<NavigationAction>) {

    companion object {
        @JvmStatic
        fun of(vararg actions: NavigationAction): CollectedNavigationAction =
            CollectedNavigationAction(actions.toList())
    }
}
