package app.talnolor

/**
 * The app's data repositories.
 */
object Repositories {

    /**
     * A source of data that the app's screens search through (see [LocationRepository]).
     */
    interface Repository
}
